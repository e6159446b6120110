package sw.viewer.utils.xml;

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
 * This is a generated TypeAdapter for RemoteAudioEndpoint class
 */
public class RemoteAudioEndpoint$$TypeAdapter implements TypeAdapter<RemoteAudioEndpoint> {
  /**
   * Maps each child tag name to the code that reads it; the tag "default" fills the isDefault
   * field.
   */
  private Map<String, ChildElementBinder<RemoteAudioEndpoint>> childElementBinders =
         new HashMap<String, ChildElementBinder<RemoteAudioEndpoint>>();

  private e_2 stringConverter;

  /**
   * Each binder first consumes the child's attributes, then reads its text content as a string
   * through the converter.
   */
  public RemoteAudioEndpoint$$TypeAdapter() {
    stringConverter = new e_2();
    childElementBinders.put("mode", new ChildElementBinder<RemoteAudioEndpoint>() {
      @Override public void fromXml(j_2 reader, b_2 config, RemoteAudioEndpoint entity) {
        try {
          while (reader.m()) {
            String attributeName = reader.s();
            // Attributes on a child element are never mapped: when config.a() is set, any
            // attribute not starting with "xmlns" aborts parsing, otherwise it is skipped.
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
            } else {
              reader.F();
            }
          }
          try {
            // Converter failures of type f_2 pass through unchanged; any other exception is
            // wrapped as an IOException.
            entity.mode = stringConverter.read(reader.x());
          } catch (f_2 xmlDataException) {
            throw xmlDataException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }

        } catch (Throwable t) {
          // The binder method declares no checked exception, so rethrow smuggles the original
          // throwable out unwrapped.
          rethrow(t);
        }
      }
    });
    childElementBinders.put("default", new ChildElementBinder<RemoteAudioEndpoint>() {
      @Override public void fromXml(j_2 reader, b_2 config, RemoteAudioEndpoint entity) {
        try {
          while (reader.m()) {
            String attributeName = reader.s();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
            } else {
              reader.F();
            }
          }
          try {
            entity.isDefault = stringConverter.read(reader.x());
          } catch (f_2 xmlDataException) {
            throw xmlDataException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }

        } catch (Throwable t) {
          rethrow(t);
        }
      }
    });
    childElementBinders.put("name", new ChildElementBinder<RemoteAudioEndpoint>() {
      @Override public void fromXml(j_2 reader, b_2 config, RemoteAudioEndpoint entity) {
        try {
          while (reader.m()) {
            String attributeName = reader.s();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
            } else {
              reader.F();
            }
          }
          try {
            // name is private, so it goes through the setter while the other fields are assigned
            // directly.
            entity.setName(stringConverter.read(reader.x()));
          } catch (f_2 xmlDataException) {
            throw xmlDataException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }

        } catch (Throwable t) {
          rethrow(t);
        }
      }
    });
    childElementBinders.put("id", new ChildElementBinder<RemoteAudioEndpoint>() {
      @Override public void fromXml(j_2 reader, b_2 config, RemoteAudioEndpoint entity) {
        try {
          while (reader.m()) {
            String attributeName = reader.s();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
            } else {
              reader.F();
            }
          }
          try {
            entity.id = stringConverter.read(reader.x());
          } catch (f_2 xmlDataException) {
            throw xmlDataException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }

        } catch (Throwable t) {
          rethrow(t);
        }
      }
    });
    childElementBinders.put("selected", new ChildElementBinder<RemoteAudioEndpoint>() {
      @Override public void fromXml(j_2 reader, b_2 config, RemoteAudioEndpoint entity) {
        try {
          while (reader.m()) {
            String attributeName = reader.s();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
            } else {
              reader.F();
            }
          }
          try {
            entity.selected = stringConverter.read(reader.x());
          } catch (f_2 xmlDataException) {
            throw xmlDataException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }

        } catch (Throwable t) {
          rethrow(t);
        }
      }
    });
  }

  /**
   * The element's own attributes are all unmapped; with config.a() set, any non-xmlns attribute is
   * an error.
   */
  @SuppressWarnings("unchecked") @Override
  public RemoteAudioEndpoint fromXml(j_2 reader, b_2 config) throws IOException {
    RemoteAudioEndpoint entity = new RemoteAudioEndpoint();
    while (reader.m()) {
      String attributeName = reader.s();
      if (config.a() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.l() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      } else {
        reader.F();
      }
    }
    // Loops until neither a child element nor text remains; unknown children and stray text either
    // throw or are skipped, depending on config.a().
    while (true) {
      if (reader.n()) {
        reader.h();
        String childName = reader.u();
        ChildElementBinder<RemoteAudioEndpoint> childElementBinder = childElementBinders.get(childName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, entity);
          // Closes the child element after the binder has read it, so the next loop pass starts at
          // the following sibling.
          reader.j();
        } else if (config.a()) {
          throw new IOException("Could not map the xml element with the tag name <"+ childName + "> at path '" + reader.l() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.H();
        }
      } else if (reader.o()) {
        if (config.a()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.l() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.I();
        }
      } else {
        break;
      }
    }
    return entity;
  }

  /**
   * Writes each non-null field as a child element with text; null fields are left out entirely, so
   * they come back as "" after a round trip.
   */
  @SuppressWarnings("unchecked") @Override
  public void toXml(l_2 writer, b_2 config, RemoteAudioEndpoint entity, String elementName) {
    try {
      if (entity != null) {
        // With no element name given, the root tag defaults to "remoteAudioEndpoint".
        if (elementName == null) { writer.i("remoteAudioEndpoint"); } else { writer.i(elementName); }
        if (entity.mode != null) {
          writer.i("mode");
          String mode = entity.mode;
          if (mode != null) {
            try {
              writer.q(stringConverter.write(mode));
            } catch (f_2 xmlDataException) {
              throw xmlDataException;
            } catch (Exception exception) {
              throw new IOException(exception);
            }
          }
          writer.j();
        }
        if (entity.isDefault != null) {
          writer.i("default");
          String default_ = entity.isDefault;
          if (default_ != null) {
            try {
              writer.q(stringConverter.write(default_));
            } catch (f_2 xmlDataException) {
              throw xmlDataException;
            } catch (Exception exception) {
              throw new IOException(exception);
            }
          }
          writer.j();
        }
        if (entity.getName() != null) {
          writer.i("name");
          String name = entity.getName();
          if (name != null) {
            try {
              writer.q(stringConverter.write(name));
            } catch (f_2 xmlDataException) {
              throw xmlDataException;
            } catch (Exception exception) {
              throw new IOException(exception);
            }
          }
          writer.j();
        }
        if (entity.id != null) {
          writer.i("id");
          String id = entity.id;
          if (id != null) {
            try {
              writer.q(stringConverter.write(id));
            } catch (f_2 xmlDataException) {
              throw xmlDataException;
            } catch (Exception exception) {
              throw new IOException(exception);
            }
          }
          writer.j();
        }
        if (entity.selected != null) {
          writer.i("selected");
          String selected = entity.selected;
          if (selected != null) {
            try {
              writer.q(stringConverter.write(selected));
            } catch (f_2 xmlDataException) {
              throw xmlDataException;
            } catch (Exception exception) {
              throw new IOException(exception);
            }
          }
          writer.j();
        }
        // Closes the root element opened above.
        writer.j();
      }
    } catch (Throwable t) {
      rethrow(t);
    }
  }

  /**
   * Unchecked cast that lets a checked exception be thrown from a method that does not declare it.
   */
  private static <T extends Throwable> void rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
