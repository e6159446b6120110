package sw.viewer.utils.xml;

import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import r1.b_2;
import r1.f_2;
import r1.j_2;
import r1.l_2;

import s1.e_2;

/**
 * Reads and writes GWServer as XML. Each known child element maps to one setter, and "ips" holds a
 * list of nested "iP" elements.
 */
public class GWServer$$TypeAdapter implements TypeAdapter<GWServer> {
  /**
   * This maps a child tag name to the binder that fills that field. Tag names are case-sensitive,
   * so "iP" and "ip" are different keys.
   */
  private Map<String, ChildElementBinder<GWServer>> childElementBinders = new HashMap<String, ChildElementBinder<GWServer>>();

  {
    childElementBinders.put("uid", new ChildElementBinder<GWServer>() {
      @Override
      public void fromXml(j_2 reader, b_2 config, GWServer targetObject) {
        try {
          // Attributes on a leaf element have no target field. When config.a() is true, any
          // attribute other than an "xmlns" one fails the read. Otherwise each attribute is
          // skipped.
          while (reader.m()) {
            String attributeName = reader.s();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
            }
            reader.F();
          }
          // f_2 passes through unchanged. Any other converter exception is wrapped in IOException,
          // so callers see at most two failure types.
          try {
            targetObject.setUid(typeConverter.read(reader.x()));
          } catch (f_2 e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }

        } catch (IOException e) {
          // This rethrows the checked IOException without declaring it, because the binder method
          // signature declares no exceptions.
          throw rethrow(e);
        }
      }
    });
    childElementBinders.put("serverpasswd", new ChildElementBinder<GWServer>() {
      @Override
      public void fromXml(j_2 reader, b_2 config, GWServer targetObject) {
        try {
          while (reader.m()) {
            String attributeName = reader.s();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
            }
            reader.F();
          }
          try {
            targetObject.setServerpasswd(typeConverter.read(reader.x()));
          } catch (f_2 e) {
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
      public void fromXml(j_2 reader, b_2 config, GWServer targetObject) {
        try {
          while (reader.m()) {
            String attributeName = reader.s();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
            }
            reader.F();
          }
          try {
            targetObject.setGatewaytcpport(typeConverter.read(reader.x()));
          } catch (f_2 e) {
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
      public void fromXml(j_2 reader, b_2 config, GWServer targetObject) {
        try {
          while (reader.m()) {
            String attributeName = reader.s();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
            }
            reader.F();
          }
          try {
            targetObject.setGatewayhttpport(typeConverter.read(reader.x()));
          } catch (f_2 e) {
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
      public void fromXml(j_2 reader, b_2 config, GWServer targetObject) {
        try {
          while (reader.m()) {
            String attributeName = reader.s();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
            }
            reader.F();
          }
          try {
            targetObject.setPort(typeConverter.read(reader.x()));
          } catch (f_2 e) {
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
      public void fromXml(j_2 reader, b_2 config, GWServer targetObject) {
        try {
          while (reader.m()) {
            String attributeName = reader.s();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
            }
            reader.F();
          }
          try {
            targetObject.setPerconngwbandwidth(typeConverter.read(reader.x()));
          } catch (f_2 e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }

        } catch (IOException e) {
          throw rethrow(e);
        }
      }
    });
    childElementBinders.put("smp", new ChildElementBinder<GWServer>() {
      @Override
      public void fromXml(j_2 reader, b_2 config, GWServer targetObject) {
        try {
          while (reader.m()) {
            String attributeName = reader.s();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
            }
            reader.F();
          }
          try {
            targetObject.setSmp(typeConverter.read(reader.x()));
          } catch (f_2 e) {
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
      public void fromXml(j_2 reader, b_2 config, GWServer targetObject) {
        try {
          while (reader.m()) {
            String attributeName = reader.s();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
            }
            reader.F();
          }
          try {
            targetObject.setName(typeConverter.read(reader.x()));
          } catch (f_2 e) {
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
      public void fromXml(j_2 reader, b_2 config, GWServer targetObject) {
        try {
          while (reader.m()) {
            String attributeName = reader.s();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
            }
            reader.F();
          }
          try {
            targetObject.setGatewayudpport(typeConverter.read(reader.x()));
          } catch (f_2 e) {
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
      public void fromXml(j_2 reader, b_2 config, GWServer targetObject) {
        try {
          while (reader.m()) {
            String attributeName = reader.s();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
            }
            reader.F();
          }
          try {
            targetObject.setGatewayip(typeConverter.read(reader.x()));
          } catch (f_2 e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }

        } catch (IOException e) {
          throw rethrow(e);
        }
      }
    });
    // The "ips" wrapper has its own binder map, so "iP" is looked up only inside "ips" and never
    // directly under the server element.
    childElementBinders.put("ips", new NestedChildElementBinder<GWServer>(false)
    {
      {
        // This replaces the inherited map with one scoped to the wrapper's children.
        childElementBinders = new HashMap<String, ChildElementBinder<GWServer>>();

        childElementBinders.put("iP", new ChildElementBinder<GWServer>() {
          @Override
          public void fromXml(j_2 reader, b_2 config, GWServer targetObject) throws IOException
          {
            // The list is created on the first "iP". If "ips" is present but empty, or absent, the
            // list stays null.
            if (targetObject.ips == null)
            {
              targetObject.ips = new ArrayList<IP>();
            }

            // Each entry is read by the adapter that config.b returns for IP. Entries are appended
            // in document order and duplicates are kept.
            targetObject.ips.add(config.b(IP.class).fromXml(reader, config));
          }
        });
      }
    });
  }

  /**
   * Every scalar field passes through this converter in both directions.
   */
  private e_2 typeConverter = new e_2();

  public GWServer$$TypeAdapter() {
  }

  @Override
  public GWServer fromXml(j_2 reader, b_2 config) throws IOException {
    GWServer targetObject = new GWServer();

    // read the attributes
    while (reader.m()) {
      String attributeName = reader.s();
      if (config.a() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" +
            attributeName +
            "' at path " +
            reader.l() +
            " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.F();
    }
    // read the child elements
    while (true) {
      // reader.h() enters the child element, and reader.j() must close it after the binder runs.
      // Without that call the next iteration would read inside the child.
      if (reader.n()) {
        reader.h();
        String elementName = reader.u();
        ChildElementBinder<GWServer> childElementBinder = childElementBinders.get(elementName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, targetObject);
          reader.j();
        } else {
          // Unknown elements fail only when config.a() is true. Otherwise the whole subtree is
          // skipped with reader.H().
          if (config.a()) {
            throw new IOException("Could not map the xml element with the tag name <" +
                elementName +
                "> at path '" +
                reader.l() +
                "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            reader.H();
          }
        }
      } else if (reader.o()) {
        // This element maps no text content of its own, so stray text is either an error or is
        // skipped.
        if (config.a()) {
          throw new IOException("Could not map the xml element's text content at path '" +
              reader.l() +
              " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.I();
        }
      } else {
        break;
      }
    }
    return targetObject;
  }

  @Override
  public void toXml(l_2 writer, b_2 config, GWServer gwServer, String elementName) {
    try {
      if (gwServer != null) {
        if (elementName == null) {
          writer.i("gWServer");
        } else {
          writer.i(elementName);
        }

        // Null fields are omitted entirely, so on reading back the setter is not called and the
        // field keeps its default.
        if (gwServer.getUid() != null) {
          writer.i("uid");
          if (gwServer.getUid() != null) {
            try {
              writer.q(typeConverter.write(gwServer.getUid()));
            } catch (f_2 e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.j();
        }

        if (gwServer.getServerpasswd() != null) {
          writer.i("serverpasswd");
          if (gwServer.getServerpasswd() != null) {
            try {
              writer.q(typeConverter.write(gwServer.getServerpasswd()));
            } catch (f_2 e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.j();
        }

        if (gwServer.getGatewaytcpport() != null) {
          writer.i("gatewaytcpport");
          if (gwServer.getGatewaytcpport() != null) {
            try {
              writer.q(typeConverter.write(gwServer.getGatewaytcpport()));
            } catch (f_2 e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.j();
        }

        if (gwServer.getGatewayhttpport() != null) {
          writer.i("gatewayhttpport");
          if (gwServer.getGatewayhttpport() != null) {
            try {
              writer.q(typeConverter.write(gwServer.getGatewayhttpport()));
            } catch (f_2 e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.j();
        }

        if (gwServer.getPort() != null) {
          writer.i("port");
          if (gwServer.getPort() != null) {
            try {
              writer.q(typeConverter.write(gwServer.getPort()));
            } catch (f_2 e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.j();
        }

        if (gwServer.getPerconngwbandwidth() != null) {
          writer.i("perconngwbandwidth");
          if (gwServer.getPerconngwbandwidth() != null) {
            try {
              writer.q(typeConverter.write(gwServer.getPerconngwbandwidth()));
            } catch (f_2 e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.j();
        }

        if (gwServer.getSmp() != null) {
          writer.i("smp");
          if (gwServer.getSmp() != null) {
            try {
              writer.q(typeConverter.write(gwServer.getSmp()));
            } catch (f_2 e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.j();
        }

        if (gwServer.getName() != null) {
          writer.i("name");
          if (gwServer.getName() != null) {
            try {
              writer.q(typeConverter.write(gwServer.getName()));
            } catch (f_2 e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.j();
        }

        if (gwServer.getGatewayudpport() != null) {
          writer.i("gatewayudpport");
          if (gwServer.getGatewayudpport() != null) {
            try {
              writer.q(typeConverter.write(gwServer.getGatewayudpport()));
            } catch (f_2 e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.j();
        }

        if (gwServer.getGatewayip() != null) {
          writer.i("gatewayip");
          if (gwServer.getGatewayip() != null) {
            try {
              writer.q(typeConverter.write(gwServer.getGatewayip()));
            } catch (f_2 e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.j();
        }

        // "ips" is always written, even when the list is null. In that case it becomes an empty
        // element, which reads back with ips still null.
        writer.i("ips");
        List<IP> ips = gwServer.ips;
        if (ips != null) {
          int size = ips.size();
          for (int i = 0; i < size; i++) {
            IP ip = ips.get(i);
            // Entries are written as "iP", the key that the nested read binder expects. Null
            // entries produce no output.
            config.b(IP.class).toXml(writer, config, ip, "iP");
          }
        }
        // This first call closes "ips" and the next one closes the server element, so the order
        // matters.
        writer.j();

        writer.j();
      }
    } catch (IOException e) {
      throw rethrow(e);
    }
  }

  /**
   * Rethrows the given throwable without declaring it.
   */
  @SuppressWarnings({ "unchecked", "TryFinallyCanBeTryWithResources" })
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T)throwable;
  }
}
