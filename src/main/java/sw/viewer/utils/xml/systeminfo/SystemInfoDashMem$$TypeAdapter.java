package sw.viewer.utils.xml.systeminfo;

import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import r1.b_2;
import r1.f_2;
import r1.j_2;
import r1.l_2;

import s1.e_2;

/**
 * Maps the element <systemInfoDashMem>, or a caller-chosen tag name, to and from
 * SystemInfoDashMem. Nine child elements carry one field each: tpm, fcm, fpm, upm, tvm, fvm, uvm,
 * ucm and tcm. All nine values go through the same e_2 converter, so their Java type is whatever
 * e_2 reads and writes.
 */
public class SystemInfoDashMem$$TypeAdapter implements TypeAdapter<SystemInfoDashMem> {

  /**
   * Keyed by child tag name. Each binder is stateless and only writes into the result object it is
   * handed, so the one map is shared by every fromXml call on this adapter.
   */
  private Map<String, ChildElementBinder<SystemInfoDashMem>> childElementBinders = new HashMap<>();

  private e_2 stringConverter = new e_2();

  public SystemInfoDashMem$$TypeAdapter() {
    childElementBinders.put("tpm", new ChildElementBinder<SystemInfoDashMem>() {

      @Override
      public void fromXml(j_2 reader, b_2 config, SystemInfoDashMem result) throws IOException {
        while (reader.m()) {
          String attributeName = reader.s();
          // Attributes on a child element map to no field. When config.a() is on, any attribute
          // except xmlns declarations fails the parse, and the path from reader.l() is in the
          // message. When it is off, the attribute is dropped.
          if (config.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
          }
          // Skip attribute
          reader.F();
        }
        // The child's text is read only after every attribute has been consumed. f_2 is passed
        // through unchanged so the caller can tell a conversion failure apart from other errors,
        // and any other exception is wrapped in an IOException.
        try {
          result.setTotal(stringConverter.read(reader.x()));
        } catch (f_2 de) {
          throw de;
        } catch (Exception e) {
          throw new IOException(e);
        }

      }
    });
    childElementBinders.put("fcm", new ChildElementBinder<SystemInfoDashMem>() {

      @Override
      public void fromXml(j_2 reader, b_2 config, SystemInfoDashMem result) throws IOException {
        while (reader.m()) {
          String attributeName = reader.s();
          if (config.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
          }
          // Skip attribute
          reader.F();
        }
        try {
          result.setFreeConsolidated(stringConverter.read(reader.x()));
        } catch (f_2 de) {
          throw de;
        } catch (Exception e) {
          throw new IOException(e);
        }

      }
    });
    childElementBinders.put("fpm", new ChildElementBinder<SystemInfoDashMem>() {

      @Override
      public void fromXml(j_2 reader, b_2 config, SystemInfoDashMem result) throws IOException {
        while (reader.m()) {
          String attributeName = reader.s();
          if (config.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
          }
          // Skip attribute
          reader.F();
        }
        try {
          result.setFree(stringConverter.read(reader.x()));
        } catch (f_2 de) {
          throw de;
        } catch (Exception e) {
          throw new IOException(e);
        }

      }
    });
    childElementBinders.put("upm", new ChildElementBinder<SystemInfoDashMem>() {

      @Override
      public void fromXml(j_2 reader, b_2 config, SystemInfoDashMem result) throws IOException {
        while (reader.m()) {
          String attributeName = reader.s();
          if (config.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
          }
          // Skip attribute
          reader.F();
        }
        try {
          result.setUsed(stringConverter.read(reader.x()));
        } catch (f_2 de) {
          throw de;
        } catch (Exception e) {
          throw new IOException(e);
        }

      }
    });
    childElementBinders.put("tvm", new ChildElementBinder<SystemInfoDashMem>() {

      @Override
      public void fromXml(j_2 reader, b_2 config, SystemInfoDashMem result) throws IOException {
        while (reader.m()) {
          String attributeName = reader.s();
          if (config.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
          }
          // Skip attribute
          reader.F();
        }
        try {
          result.setTotalVirtual(stringConverter.read(reader.x()));
        } catch (f_2 de) {
          throw de;
        } catch (Exception e) {
          throw new IOException(e);
        }

      }
    });
    childElementBinders.put("fvm", new ChildElementBinder<SystemInfoDashMem>() {

      @Override
      public void fromXml(j_2 reader, b_2 config, SystemInfoDashMem result) throws IOException {
        while (reader.m()) {
          String attributeName = reader.s();
          if (config.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
          }
          // Skip attribute
          reader.F();
        }
        try {
          result.setFreeVirtual(stringConverter.read(reader.x()));
        } catch (f_2 de) {
          throw de;
        } catch (Exception e) {
          throw new IOException(e);
        }

      }
    });
    childElementBinders.put("uvm", new ChildElementBinder<SystemInfoDashMem>() {

      @Override
      public void fromXml(j_2 reader, b_2 config, SystemInfoDashMem result) throws IOException {
        while (reader.m()) {
          String attributeName = reader.s();
          if (config.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
          }
          // Skip attribute
          reader.F();
        }
        try {
          result.setUsedVirtual(stringConverter.read(reader.x()));
        } catch (f_2 de) {
          throw de;
        } catch (Exception e) {
          throw new IOException(e);
        }

      }
    });
    childElementBinders.put("ucm", new ChildElementBinder<SystemInfoDashMem>() {

      @Override
      public void fromXml(j_2 reader, b_2 config, SystemInfoDashMem result) throws IOException {
        while (reader.m()) {
          String attributeName = reader.s();
          if (config.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
          }
          // Skip attribute
          reader.F();
        }
        try {
          result.setUsedConsolidated(stringConverter.read(reader.x()));
        } catch (f_2 de) {
          throw de;
        } catch (Exception e) {
          throw new IOException(e);
        }

      }
    });
    childElementBinders.put("tcm", new ChildElementBinder<SystemInfoDashMem>() {

      @Override
      public void fromXml(j_2 reader, b_2 config, SystemInfoDashMem result) throws IOException {
        while (reader.m()) {
          String attributeName = reader.s();
          if (config.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
          }
          // Skip attribute
          reader.F();
        }
        try {
          result.setTotalConsolidated(stringConverter.read(reader.x()));
        } catch (f_2 de) {
          throw de;
        } catch (Exception e) {
          throw new IOException(e);
        }

      }
    });
  }

  @Override
  public SystemInfoDashMem fromXml(j_2 reader, b_2 config) throws IOException {
    SystemInfoDashMem result = new SystemInfoDashMem();

    // Attributes must be drained before the loop below looks at children or text. Only
    // xmlns-prefixed attributes are tolerated under config.a().
    while (reader.m()) {
      String attributeName = reader.s();
      if (config.a() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName  + "' at path " + reader.l() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      // Skip attribute
      reader.F();
    }

    // Name and attributes has been processed. Now we follow with processing the
    // text content and the child elements

    while (true) {
      // Loops until the reader has neither a child element nor text left. Leaving the loop at the
      // break is the normal end of this element.
      if (reader.n()) { // go through object
        // Enters the child element so that its name can be read by reader.u() and looked up in the
        // map.
        reader.h();
        String tag = reader.u();

        ChildElementBinder<SystemInfoDashMem> typeAdapter = childElementBinders.get(tag);

        if (typeAdapter != null) {
          typeAdapter.fromXml(reader, config, result);
          // The binder reads only the attributes and text of the child. This call closes the child
          // so the next pass of the loop starts at its sibling.
          reader.j();
        } else {
          // An unknown tag fails the parse when config.a() is on. Otherwise reader.H() skips the
          // whole element, so nested content under an unknown tag is ignored.
          if (config.a()) {
            throw new IOException("Could not map the xml element with the tag name <" + tag  + "> at path '" + reader.l() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            reader.H();
          }
        }
      } else if (reader.o()) {
        // Text content is not mapped to any field
        if (config.a()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.l() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          // We just need to skip the text, there is nothing to do here
          reader.I();
        }
      } else {
        break;
      }
    }


    return result;
  }

  @Override
  public void toXml(l_2 writer, b_2 config, SystemInfoDashMem value, String overridePath) throws IOException {
    {
      if (value != null) {

        if (overridePath == null) {
          writer.i("systemInfoDashMem");
        } else {
          writer.i(overridePath);
        }


        {
          if (value.getTotal() != null) {
            writer.i("tpm");

            {
              // This repeats the non-null check just above it, so inside the block the check
              // always passes.
              if (value.getTotal() != null) {
                try {
                  writer.q(stringConverter.write(value.getTotal()));
                } catch (f_2 de) {
                  throw de;
                } catch (Exception e) {
                  throw new IOException(e);
                }
              }

            }

            // Closes the tpm element. Each writer.i() must be matched by one writer.j(), or later
            // children would be nested inside this one.
            writer.j();

          }
        }

        {
          if (value.getFreeConsolidated() != null) {
            writer.i("fcm");

            {
              if (value.getFreeConsolidated() != null) {
                try {
                  writer.q(stringConverter.write(value.getFreeConsolidated()));
                } catch (f_2 de) {
                  throw de;
                } catch (Exception e) {
                  throw new IOException(e);
                }
              }

            }

            writer.j();

          }
        }

        {
          if (value.getFree() != null) {
            writer.i("fpm");

            {
              if (value.getFree() != null) {
                try {
                  writer.q(stringConverter.write(value.getFree()));
                } catch (f_2 de) {
                  throw de;
                } catch (Exception e) {
                  throw new IOException(e);
                }
              }

            }

            writer.j();

          }
        }

        {
          if (value.getUsed() != null) {
            writer.i("upm");

            {
              if (value.getUsed() != null) {
                try {
                  writer.q(stringConverter.write(value.getUsed()));
                } catch (f_2 de) {
                  throw de;
                } catch (Exception e) {
                  throw new IOException(e);
                }
              }

            }

            writer.j();

          }
        }

        {
          if (value.getTotalVirtual() != null) {
            writer.i("tvm");

            {
              if (value.getTotalVirtual() != null) {
                try {
                  writer.q(stringConverter.write(value.getTotalVirtual()));
                } catch (f_2 de) {
                  throw de;
                } catch (Exception e) {
                  throw new IOException(e);
                }
              }

            }

            writer.j();

          }
        }

        {
          if (value.getFreeVirtual() != null) {
            writer.i("fvm");

            {
              if (value.getFreeVirtual() != null) {
                try {
                  writer.q(stringConverter.write(value.getFreeVirtual()));
                } catch (f_2 de) {
                  throw de;
                } catch (Exception e) {
                  throw new IOException(e);
                }
              }

            }

            writer.j();

          }
        }

        {
          if (value.getUsedVirtual() != null) {
            writer.i("uvm");

            {
              if (value.getUsedVirtual() != null) {
                try {
                  writer.q(stringConverter.write(value.getUsedVirtual()));
                } catch (f_2 de) {
                  throw de;
                } catch (Exception e) {
                  throw new IOException(e);
                }
              }

            }

            writer.j();

          }
        }

        {
          if (value.getUsedConsolidated() != null) {
            writer.i("ucm");

            {
              if (value.getUsedConsolidated() != null) {
                try {
                  writer.q(stringConverter.write(value.getUsedConsolidated()));
                } catch (f_2 de) {
                  throw de;
                } catch (Exception e) {
                  throw new IOException(e);
                }
              }

            }

            writer.j();

          }
        }

        {
          if (value.getTotalConsolidated() != null) {
            writer.i("tcm");

            {
              if (value.getTotalConsolidated() != null) {
                try {
                  writer.q(stringConverter.write(value.getTotalConsolidated()));
                } catch (f_2 de) {
                  throw de;
                } catch (Exception e) {
                  throw new IOException(e);
                }
              }

            }

            writer.j();

          }
        }

        // Closes the outer element opened with writer.i() at the top of the method.
        writer.j();
      }
    }
  }
}
