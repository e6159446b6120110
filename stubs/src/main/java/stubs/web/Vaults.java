/*
 * Stand-in answers of the web service for the credential screens (app.vault.VaultCredentialsFragment
 * and app.fingerprint.PassportalFragment), from stubs/data/vaults.xml (the get_vaults.php reply with
 * each secret's <value>) and stubs/data/passportal.json:
 * - get_vaults.php: the vaults with their secrets of the posted type, values left out;
 * - get_secret.php: the secret's value as a SecureString (SHA-256 mode, Base64) keyed with a new userkey;
 * - add_secret.php: adds a secret to a vault for as long as the stand-in runs;
 * - get_passportal_tree.php: the JSON tree; passportal_sign_out.php: retcode 1.
 * answer(script, form) gives the reply body, or null for a script it does not serve.
 */
package stubs.web;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import app.remote.SecureString;

public class Vaults {

    private final Document vaults;
    private final String passportal;

    public Vaults() throws Exception {
        vaults = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("stubs/data/vaults.xml"));
        passportal = new String(Files.readAllBytes(Paths.get("stubs/data/passportal.json")), "UTF-8");
    }

    public synchronized String answer(String script, Map<String, String> form) throws Exception {
        switch (script) {
            case "get_vaults.php":
                Document reply = (Document) vaults.cloneNode(true);
                NodeList secrets = reply.getElementsByTagName("secret");
                for (int i = secrets.getLength() - 1; i >= 0; i--) {
                    Element secret = (Element) secrets.item(i);
                    if (text(secret, "type").equals(form.get("type"))) {
                        secret.removeChild(secret.getElementsByTagName("value").item(0));
                    } else {
                        secret.getParentNode().removeChild(secret);
                    }
                }
                return xml(reply);
            case "get_secret.php":
                Element secret = find(form.get("vaultuid"), form.get("secretuid"));
                if (secret == null) {
                    return "<response><retcode>0</retcode></response>";
                }
                String userKey = UUID.randomUUID().toString();
                SecureString value = new SecureString(userKey.getBytes(), SecureString.MODE_SHA256);
                value.saveToString(text(secret, "value"));
                return "<response><retcode>1</retcode><userkey>" + userKey + "</userkey><secret><secretName>" + escape(text(secret, "name"))
                        + "</secretName><secretValue>" + value.toBase64() + "</secretValue></secret></response>";
            case "add_secret.php":
                Element vault = find(form.get("vaultuid"), null);
                if (vault == null) {
                    return "<response><retcode>0</retcode></response>";
                }
                Element added = vaults.createElement("secret");
                String[][] fields = {{"uid", UUID.randomUUID().toString()}, {"name", form.get("name")}, {"type", form.get("type")},
                        {"lastused", ""}, {"lastusedby", ""}, {"lastupdated", ""}, {"lastupdatedby", ""}, {"value", form.get("value")}};
                for (String[] field : fields) {
                    added.appendChild(vaults.createElement(field[0])).setTextContent(field[1]);
                }
                vault.getElementsByTagName("secrets").item(0).appendChild(added);
                return "<response><retcode>1</retcode></response>";
            case "get_passportal_tree.php":
                return passportal;
            case "passportal_sign_out.php":
                return "<response><retcode>1</retcode></response>";
            default:
                return null;
        }
    }

    /**
     * The vault with that uid, or its secret with secretUid when that is given.
     */
    private Element find(String vaultUid, String secretUid) {
        NodeList list = vaults.getElementsByTagName("vault");
        for (int i = 0; i < list.getLength(); i++) {
            Element vault = (Element) list.item(i);
            if (text(vault, "uid").equals(vaultUid)) {
                if (secretUid == null) {
                    return vault;
                }
                NodeList secrets = vault.getElementsByTagName("secret");
                for (int j = 0; j < secrets.getLength(); j++) {
                    if (text((Element) secrets.item(j), "uid").equals(secretUid)) {
                        return (Element) secrets.item(j);
                    }
                }
            }
        }
        return null;
    }

    private static String text(Element element, String tag) {
        return element.getElementsByTagName(tag).item(0).getTextContent();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String xml(Document document) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter out = new StringWriter();
        transformer.transform(new DOMSource(document), new StreamResult(out));
        return out.toString();
    }
}
