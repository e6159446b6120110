package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;

import static sw.viewer.utils.xml.StringConverter.readText;
import static sw.viewer.utils.xml.StringConverter.writeText;

/**
 * Reads and writes SendCustomerSurveysXmlMsg through the library's element loop, which skips what no binder names
 */
public class SendCustomerSurveysXmlMsg$$TypeAdapter implements TypeAdapter<SendCustomerSurveysXmlMsg> {
  private NestedChildElementBinder<SendCustomerSurveysXmlMsg> elementBinder = new NestedChildElementBinder<SendCustomerSurveysXmlMsg>(false) {{
    childElementBinders = new HashMap<>();
    childElementBinders.put("errortype", (reader, config, instance) -> instance.errorType = readText(reader));
    childElementBinders.put("errormsg", (reader, config, instance) -> instance.errorMsg = readText(reader));
    childElementBinders.put("erroryesurl", (reader, config, instance) -> instance.errorYesURL = readText(reader));
    childElementBinders.put("errornourl", (reader, config, instance) -> instance.errorNoURL = readText(reader));
    childElementBinders.put("errorokurl", (reader, config, instance) -> instance.errorOkURL = readText(reader));
  }};

  @Override
  public SendCustomerSurveysXmlMsg fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    SendCustomerSurveysXmlMsg instance = new SendCustomerSurveysXmlMsg();
    elementBinder.fromXml(reader, config, instance);
    return instance;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, SendCustomerSurveysXmlMsg value, String elementName) throws IOException {
    if (value != null) {
      writer.beginElement(elementName == null ? "send_customer_surveys_xml_msg" : elementName);
      writeText(writer, "errortype", value.errorType);
      writeText(writer, "errormsg", value.errorMsg);
      writeText(writer, "erroryesurl", value.errorYesURL);
      writeText(writer, "errornourl", value.errorNoURL);
      writeText(writer, "errorokurl", value.errorOkURL);
      writer.endElement();
    }
  }
}
