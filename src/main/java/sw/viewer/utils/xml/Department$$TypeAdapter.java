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
 * Binds a Department to XML with two string children, name and id, both read as text.
 */
public class Department$$TypeAdapter implements TypeAdapter<Department> {


	private Map<String, ChildElementBinder<Department>> childElementBinders;

	private e_2 typeConverter;
	 public Department$$TypeAdapter(){
	 	childElementBinders = new HashMap<>();
	 	typeConverter = new e_2();
		childElementBinders.put("name", new ChildElementBinder<Department>() {
			@Override
			public void fromXml(j_2 reader, b_2 config, Department entity) throws IOException {
				while (reader.m()) {
					String attributeName = reader.s();
					if (config.a() && !attributeName.startsWith("xmlns")) {
						throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
					}
					reader.F();
				}

				try {
					entity.name = typeConverter.read(reader.x());
				} catch (f_2 e) {
					throw e;
				}catch (Exception e) {
					throw new IOException(e);
				}
			}
		});
		// The id is kept as text through the string converter, so no numeric check is made when
		// reading it.
		childElementBinders.put("id", new ChildElementBinder<Department>() {
			@Override
			public void fromXml(j_2 reader, b_2 config, Department entity) throws IOException {
				while (reader.m()) {
					String attributeName = reader.s();
					if (config.a() && !attributeName.startsWith("xmlns")) {
						throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
					}
					reader.F();
				}

				try {
					entity.id = typeConverter.read(reader.x());
				} catch (f_2 e) {
					throw e;
				}catch (Exception e) {
					throw new IOException(e);
				}
			}
		});
	 }

	@Override public Department fromXml(j_2 reader, b_2 config) throws IOException {
		Department entity = new Department();
		while (reader.m()) {
			String attributeName = reader.s();

			if (config.a() && !attributeName.startsWith("xmlns")) {
				throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.l() +
						" to java class. Have you annotated such a field in your java class to map this xml attribute? " +
						"Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
			}

			reader.F();
		}

		// Reads children until the element closes; repeated name or id tags overwrite the earlier
		// value, so the last one wins.
		while (true) {
			if (reader.n()) {
				reader.h();
				String elementName = reader.u();
				ChildElementBinder<Department> childElementBinder = childElementBinders.get(elementName);
				if (childElementBinder != null) {
					childElementBinder.fromXml(reader, config, entity);
					// Consumes the child's end tag after the binder reads its text, so the next
					// loop pass starts at the following sibling.
					reader.j();
				}  else if (config.a()) {
					throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.l() +
							"' to java class. Have you annotated such a field in your java class to map this xml attribute? " +
							"Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
				} else {
					reader.H();
				}
			}else if (reader.o()) {
				if (config.a()) {
					throw new IOException("Could not map the xml element's text content at path '" + reader.l() +
							" to java class. Have you annotated such a field in your java class to map the xml element's text content? " +
							"Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
				}else{
					reader.I();
				}
			} else {
				break;
			}
		}
		return entity;
	}

	/**
	 * Writes nothing for a null entity; otherwise name and id are written in that order, each only
	 * when non-null.
	 */
	@Override public void toXml(l_2 writer, b_2 config, Department entity, String elementName) throws IOException {
		if (entity != null) {

			if (elementName == null) {
				// Default tag used when the caller passes no element name.
				writer.i("department");
			} else {
				writer.i(elementName);
			}


				if (entity.name != null) {
					writer.i("name");
					String child = entity.name;
					if (child != null) {

						try {
							writer.q(typeConverter.write(child));
						} catch (f_2 e) {
							throw e;
						}catch (Exception e) {
							throw new IOException(e);
						}
					}
					writer.j();
				}

				if (entity.id != null) {
					writer.i("id");
					String child = entity.id;
					if (child != null) {

						try {
							writer.q(typeConverter.write(child));
						} catch (f_2 e) {
							throw e;
						}catch (Exception e) {
							throw new IOException(e);
						}
					}
					writer.j();
				}


			// Closes the outer element after both children.
			writer.j();
		}
	}


}
