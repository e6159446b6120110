/*
 * Maps GWServer objects to and from XML through Tik XML's reader and writer. fromXml creates a new
 * GWServer, handles its attributes, then loops over its child elements and looks each tag name up
 * in childElementBinders. Scalar children are converted by the shared StringConverter and passed
 * to setters. The nested "ips" binder collects each "iP" child by asking config for the IP type
 * adapter. toXml writes the same fields in a fixed order, one element per non-null value, followed
 * by an "ips" wrapper. Binders and toXml cannot declare checked exceptions, so their IOExceptions
 * leave unchanged through rethrow.
 */
package sw.viewer.utils.xml;

import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.TypeConverterNotFoundException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;

import sw.viewer.utils.xml.StringConverter;

public class GWServer$$TypeAdapter implements TypeAdapter<GWServer> {
  /**
   * Keyed by exact child tag name and filled once by the instance initializer below. Any tag not
   * listed yields null from get, and fromXml then treats that element as unknown. The lookup is
   * case-sensitive, so "IPS" does not match "ips".
   */
  private Map<String, ChildElementBinder<GWServer>> childElementBinders = new HashMap<String, ChildElementBinder<GWServer>>();

  {
    // fromXml calls this binder after beginElement and nextElementName, so the reader sits on the
    // element's attributes. The binder consumes the attributes and the text content but leaves
    // endElement to its caller.
    childElementBinders.put("uid", new ChildElementBinder<GWServer>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, GWServer targetObject) {
        try {
          // Attributes on a leaf element have no target field. When config.exceptionOnUnreadXml() is true, any
          // attribute other than an "xmlns" one fails the read. Otherwise each attribute is
          // skipped.
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          // TypeConverterNotFoundException passes through unchanged. Any other converter exception is wrapped in IOException,
          // so callers see at most two failure types.
          try {
            targetObject.setUid(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }

        } catch (IOException e) {
          // rethrow makes the IOException leave this undeclared method as it is, so whoever called
          // the adapter's fromXml still receives an IOException and not a wrapper.
          throw rethrow(e);
        }
      }
    });
    // Same steps as the "uid" binder: attribute check, then the text content goes through
    // typeConverter into the matching setter. The remaining scalar binders differ only in tag name
    // and setter.
    childElementBinders.put("serverpasswd", new ChildElementBinder<GWServer>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, GWServer targetObject) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            targetObject.setServerpasswd(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }

        } catch (IOException e) {
          throw rethrow(e);
        }
      }
    });
    childElementBinders.put("gatewaytcpport", new ChildElementBinder<GWServer>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, GWServer targetObject) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            targetObject.setGatewaytcpport(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }

        } catch (IOException e) {
          throw rethrow(e);
        }
      }
    });
    childElementBinders.put("gatewayhttpport", new ChildElementBinder<GWServer>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, GWServer targetObject) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            targetObject.setGatewayhttpport(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }

        } catch (IOException e) {
          throw rethrow(e);
        }
      }
    });
    childElementBinders.put("port", new ChildElementBinder<GWServer>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, GWServer targetObject) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            targetObject.setPort(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }

        } catch (IOException e) {
          throw rethrow(e);
        }
      }
    });
    childElementBinders.put("perconngwbandwidth", new ChildElementBinder<GWServer>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, GWServer targetObject) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            targetObject.setPerconngwbandwidth(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }

        } catch (IOException e) {
          throw rethrow(e);
        }
      }
    });
    // Every element in this map is read as text through the same StringConverter, whatever the
    // setter's field holds. Any parsing beyond that is up to the converter and the setter.
    childElementBinders.put("smp", new ChildElementBinder<GWServer>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, GWServer targetObject) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            targetObject.setSmp(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }

        } catch (IOException e) {
          throw rethrow(e);
        }
      }
    });
    childElementBinders.put("name", new ChildElementBinder<GWServer>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, GWServer targetObject) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            targetObject.setName(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }

        } catch (IOException e) {
          throw rethrow(e);
        }
      }
    });
    childElementBinders.put("gatewayudpport", new ChildElementBinder<GWServer>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, GWServer targetObject) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            targetObject.setGatewayudpport(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }

        } catch (IOException e) {
          throw rethrow(e);
        }
      }
    });
    childElementBinders.put("gatewayip", new ChildElementBinder<GWServer>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, GWServer targetObject) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            targetObject.setGatewayip(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }

        } catch (IOException e) {
          throw rethrow(e);
        }
      }
    });
    // The "ips" wrapper has no text of its own. Its nested binder holds an inner map keyed by the
    // tags allowed inside <ips>, and each matching child is handed to that inner binder.
    childElementBinders.put("ips", new NestedChildElementBinder<GWServer>(false)
    {
      {
        // This assigns the nested binder's own childElementBinders field, not the adapter's map of
        // the same name, so "iP" is recognised only inside <ips> and not directly under the
        // GWServer element.
        childElementBinders = new HashMap<String, ChildElementBinder<GWServer>>();

        childElementBinders.put("iP", new ChildElementBinder<GWServer>() {
          @Override
          public void fromXml(XmlReader reader, TikXmlConfig config, GWServer targetObject) throws IOException
          {
            // The list is created on the first iP child only, so a GWServer whose <ips> is empty
            // or absent keeps ips null. Every iP after the first is appended in document order,
            // and duplicates are kept.
            if (targetObject.ips == null)
            {
              targetObject.ips = new ArrayList<IP>();
            }

            // Each iP subtree is parsed by whatever IP adapter config returns. Its attribute and
            // unknown-element rules apply inside the entry, and its result is added even if its
            // fields are unset.
            targetObject.ips.add(config.getTypeAdapter(IP.class).fromXml(reader, config));
          }
        });
      }
    });
  }

  /**
   * This field is declared after the initializer block, so it is assigned after the binders are
   * built. The binders read it only when they run, and by then construction has finished.
   */
  private StringConverter typeConverter = new StringConverter();

  public GWServer$$TypeAdapter() {
  }

  @Override
  public GWServer fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // Each call builds a fresh object. Any field with no matching child element keeps whatever
    // value the GWServer constructor gives it.
    GWServer targetObject = new GWServer();

    // read the attributes
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      // Only attributes whose name starts with "xmlns" pass in strict mode. For example,
      // xmlns:a="..." is skipped, while id="7" throws when exceptionOnUnreadXml() is true and is
      // skipped otherwise.
      if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" +
            attributeName +
            "' at path " +
            reader.getPath() +
            " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }
    // read the child elements
    while (true) {
      // reader.beginElement() enters the child element, and reader.endElement() must close it after the binder runs.
      // Without that call the next iteration would read inside the child.
      if (reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        // If a child tag appears twice, its binder runs twice. Scalar setters are simply called
        // again, while iP children are appended to the list.
        ChildElementBinder<GWServer> childElementBinder = childElementBinders.get(elementName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, targetObject);
          reader.endElement();
        } else {
          // Unknown elements fail only when config.exceptionOnUnreadXml() is true. Otherwise the whole subtree is
          // skipped with reader.skipRemainingElement().
          if (config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" +
                elementName +
                "> at path '" +
                reader.getPath() +
                "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            reader.skipRemainingElement();
          }
        }
      } else if (reader.hasTextContent()) {
        if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" +
              reader.getPath() +
              " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipTextContent();
        }
      } else {
        // The loop ends when neither a child element nor text remains, which is at this element's
        // closing tag. The caller closes that element itself, so this method never calls
        // endElement for its own element.
        break;
      }
    }
    return targetObject;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, GWServer gwServer, String elementName) {
    try {
      if (gwServer != null) {
        if (elementName == null) {
          writer.beginElement("gWServer");
        } else {
          writer.beginElement(elementName);
        }

        // Null getters produce no element, so when read back that field keeps its constructor
        // value. The fixed write order is uid, serverpasswd, gatewaytcpport, gatewayhttpport,
        // port, perconngwbandwidth, smp, name, gatewayudpport, gatewayip, then ips.
        if (gwServer.getUid() != null) {
          writer.beginElement("uid");
          if (gwServer.getUid() != null) {
            try {
              // typeConverter.write turns the value into text. As on the read side, a
              // TypeConverterNotFoundException passes through and any other converter failure
              // becomes an IOException.
              writer.textContent(typeConverter.write(gwServer.getUid()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }

        if (gwServer.getServerpasswd() != null) {
          writer.beginElement("serverpasswd");
          if (gwServer.getServerpasswd() != null) {
            try {
              writer.textContent(typeConverter.write(gwServer.getServerpasswd()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }

        if (gwServer.getGatewaytcpport() != null) {
          writer.beginElement("gatewaytcpport");
          if (gwServer.getGatewaytcpport() != null) {
            try {
              writer.textContent(typeConverter.write(gwServer.getGatewaytcpport()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }

        if (gwServer.getGatewayhttpport() != null) {
          writer.beginElement("gatewayhttpport");
          if (gwServer.getGatewayhttpport() != null) {
            try {
              writer.textContent(typeConverter.write(gwServer.getGatewayhttpport()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }

        if (gwServer.getPort() != null) {
          writer.beginElement("port");
          if (gwServer.getPort() != null) {
            try {
              writer.textContent(typeConverter.write(gwServer.getPort()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }

        if (gwServer.getPerconngwbandwidth() != null) {
          writer.beginElement("perconngwbandwidth");
          if (gwServer.getPerconngwbandwidth() != null) {
            try {
              writer.textContent(typeConverter.write(gwServer.getPerconngwbandwidth()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }

        if (gwServer.getSmp() != null) {
          writer.beginElement("smp");
          if (gwServer.getSmp() != null) {
            try {
              writer.textContent(typeConverter.write(gwServer.getSmp()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }

        if (gwServer.getName() != null) {
          writer.beginElement("name");
          if (gwServer.getName() != null) {
            try {
              writer.textContent(typeConverter.write(gwServer.getName()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }

        if (gwServer.getGatewayudpport() != null) {
          writer.beginElement("gatewayudpport");
          if (gwServer.getGatewayudpport() != null) {
            try {
              writer.textContent(typeConverter.write(gwServer.getGatewayudpport()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }

        if (gwServer.getGatewayip() != null) {
          writer.beginElement("gatewayip");
          if (gwServer.getGatewayip() != null) {
            try {
              writer.textContent(typeConverter.write(gwServer.getGatewayip()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }

        // The wrapper is written even when ips is null or empty, giving an empty <ips> element.
        // Reading that back leaves ips null, because the list is created only on the first iP.
        writer.beginElement("ips");
        List<IP> ips = gwServer.ips;
        if (ips != null) {
          int size = ips.size();
          // The size is read once before the loop, and the entries are written in list order,
          // which is the order fromXml appends them in.
          for (int i = 0; i < size; i++) {
            IP ip = ips.get(i);
            // Each entry is written under the name "iP", which is the inner binder's key, so the
            // output can be read again. A null entry writes nothing, because the IP adapter's
            // toXml skips a null object.
            config.getTypeAdapter(IP.class).toXml(writer, config, ip, "iP");
          }
        }
        writer.endElement();

        // This closes the element opened at the start of toXml, named either elementName or
        // "gWServer".
        writer.endElement();
      }
    } catch (IOException e) {
      // The IOException from any writer call leaves toXml through rethrow as a checked exception
      // that is not declared.
      throw rethrow(e);
    }
  }

  /**
   * Rethrows the given throwable without declaring it.
   */
  @SuppressWarnings({ "unchecked", "TryFinallyCanBeTryWithResources" })
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    // The cast to T is unchecked and erased at run time, so the original throwable is thrown as it
    // is. The RuntimeException return type exists only so that callers can write "throw
    // rethrow(e)"; the method never returns.
    throw (T)throwable;
  }
}
