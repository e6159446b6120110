/*
 * Converts a call-server response document to and from a CallServerResponse object using TikXml's
 * XmlReader and XmlWriter. The constructor builds a table that maps each child tag name to a small
 * binder. fromXml checks the root's attributes, then walks its children; it gives each known child
 * to its binder, which sets one field on a fresh object, and closes the child once the binder
 * returns. Text children pass through one shared StringConverter on the way in and out. The
 * session-transfer, customer-survey and remote-deployment message children, and each server entry,
 * are handed to adapters fetched from the TikXmlConfig. toXml writes the fields in one fixed order
 * and skips null ones, except the servers wrapper. The config's exceptionOnUnreadXml flag decides
 * throughout whether an unknown attribute, element or stray text stops the read or is skipped.
 */
package sw.viewer.utils.xml;

import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlDataException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;

import sw.viewer.utils.xml.StringConverter;

/**
 * Implements TikXml's TypeAdapter for CallServerResponse. An instance holds only the binder table
 * and the converter, both set once in the constructor. Each fromXml call builds a new object and
 * each toXml call writes a given one, so no per-document state is carried from one call to the
 * next.
 */
public class CallServerResponse$$TypeAdapter
        implements TypeAdapter<CallServerResponse>
{
    /**
     * Maps a child element's tag name to the binder that fills one field. Lookup is by exact,
     * case-sensitive HashMap key, so <NOTES> does not match "notes" and falls into fromXml's
     * unknown-element branch. Each put in the constructor uses its own key; putting the same key
     * again would replace the earlier binder without any error.
     */
    private Map<String, ChildElementBinder<CallServerResponse>> childElementBinders;

    /**
     * One converter shared by every text binder and by toXml. Each text value passes through its
     * read method when parsed and its write method when emitted, so a change to this converter
     * affects every text field at once.
     */
    private final StringConverter stringConverter;

    // ----- construction -----

    public CallServerResponse$$TypeAdapter()
    {
        // The map must exist before the puts below. After construction, fromXml only reads from
        // it, so every lookup sees the full set of binders registered here.
        this.childElementBinders = new HashMap<>();
        // Created before any binder is registered. The anonymous binders reach it through the
        // enclosing adapter when they run, not when they are created, so all of them use this one
        // instance.
        this.stringConverter = new StringConverter();

        // Binder for <disable_clipboard_deletion_on_session_end>; it fills
        // disableClipboardDeletionOnSessionEnd. It and every later text binder follow one
        // sequence: consume the element's attributes, then read and convert its text. fromXml has
        // already entered the element and read its name before calling the binder, and calls
        // endElement after it returns, so the binder must not close the element itself.
        childElementBinders.put("disable_clipboard_deletion_on_session_end", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    // Only the name is read here; the value is still pending. In the lenient
                    // branch, skipAttributeValue consumes it before the loop calls hasAttribute
                    // again.
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        // Strict-mode example: <disable_clipboard_deletion_on_session_end
                        // foo="1">true</disable_clipboard_deletion_on_session_end> stops here with
                        // "Unread attribute 'foo' at path ..." before any text is read, so the
                        // field keeps its previous value. Names beginning with xmlns, such as
                        // xmlns or xmlns:x, never reach this throw.
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        // Reached in lenient mode, and for xmlns-prefixed names in strict mode.
                        // The value is discarded, so attributes on these child elements never
                        // reach the object.
                        reader.skipAttributeValue();
                    }
                }
                // The try covers both the text read and the conversion, so a failure in either one
                // ends up in the catch clauses below.
                try {
                    // The converted text replaces the field's current value. If the same tag
                    // appears twice in one document, the later element wins. The field is a
                    // String, so no numeric or boolean parsing takes place here.
                    object.disableClipboardDeletionOnSessionEnd = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    // An XmlDataException is rethrown unchanged, so the caller can still tell a
                    // data problem by its type.
                    throw e;
                } catch (Exception e) {
                    // Any other exception is wrapped in a new IOException, so the binder only ever
                    // throws its declared checked type; this includes a plain IOException from
                    // nextTextContent and any runtime exception from the converter. The original
                    // exception stays reachable as the cause.
                    throw new IOException(e);
                }
            }
        });

        // Binder for <allow_session_report_email>; it fills allowSessionReportEmail. Every text
        // binder from here on repeats the first one's attribute loop and converted text read, and
        // differs only in its tag string and target field. Closing the element stays with fromXml,
        // which calls endElement once the binder returns.
        childElementBinders.put("allow_session_report_email", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.allowSessionReportEmail = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <notes>; it fills notes. Reading does not depend on the order of these puts:
        // fromXml finds the binder by tag name, so <notes> may appear anywhere among the root's
        // children. toXml, by contrast, always writes it third.
        childElementBinders.put("notes", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.notes = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <computername>; it fills computerName. The tag is all lower case while the
        // field is camel case. This string and the one used in toXml must stay equal, or a written
        // document would no longer read back into this field.
        childElementBinders.put("computername", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.computerName = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <flv_allow_recording>; it fills flvAllowRecording. The flv_ tags (this one
        // plus flv_recording_idle_timeout, flv_allow_stop_recording, flv_auto_start_recording and
        // flv_auto_upload_recording) are separate keys with separate fields. Any subset of them
        // may be present, and the adapter does not relate their values to one another.
        childElementBinders.put("flv_allow_recording", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.flvAllowRecording = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <deny_tcp_port_forward_access>; it fills denyTcpPortForwardAccess. The
        // disable_port_fw_access tag registered further down fills a different field,
        // disablePortFwAccess, so a response may carry both and neither overwrites the other.
        childElementBinders.put("deny_tcp_port_forward_access", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.denyTcpPortForwardAccess = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <authfailure>; it fills the field of the same name. The loop in fromXml
        // accepts repeated <authfailure> elements; each one overwrites the field, so only the last
        // survives.
        childElementBinders.put("authfailure", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.authfailure = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <initial_tab>; it fills initialTab. An attribute on this element, such as
        // <initial_tab id="2">, is dropped in lenient mode and ends the whole read in strict mode,
        // even if the text inside is well formed.
        childElementBinders.put("initial_tab", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.initialTab = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <session_idle_timeout_pause>; it fills sessionIdleTimeoutPause. The value
        // stays the converted string, so text such as 300 is stored as "300". No unit, range or
        // number check is applied in this adapter.
        childElementBinders.put("session_idle_timeout_pause", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.sessionIdleTimeoutPause = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <deny_sysinfo_access>; it fills denySI. The short field name and the long tag
        // are linked only by this string and the matching one in toXml. The disable_sysinfo_access
        // tag, registered later, fills the separate disableSysinfoAccess field.
        childElementBinders.put("deny_sysinfo_access", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.denySI = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <deny_rdp_tunnel_access>; it fills denyRdpTunnelAccess.
        // disable_use_rdp_access has its own key and field, and this adapter does not reconcile
        // the two values.
        childElementBinders.put("deny_rdp_tunnel_access", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.denyRdpTunnelAccess = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <flv_recording_idle_timeout>; it fills flvRecordingIdleTimeout. Like the two
        // session_idle_timeout_ tags, this timeout is kept as text exactly as stringConverter.read
        // returns it.
        childElementBinders.put("flv_recording_idle_timeout", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.flvRecordingIdleTimeout = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <techname>; it fills techName. toXml writes this field between
        // flv_recording_idle_timeout and deny_sysshell_access, whatever position it held in the
        // input.
        childElementBinders.put("techname", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.techName = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <deny_sysshell_access>; it fills denyCL. The sysinfo pattern applies here as
        // well: disable_sysshell_access is a second tag with a second field, and the two are not
        // linked in this adapter.
        childElementBinders.put("deny_sysshell_access", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.denyCL = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <disable_regedit_access>; it fills disableRegeditAccess. The
        // deny_regedit_access tag fills denyRR instead; mixing up the two tag strings would swap
        // which field each document value lands in.
        childElementBinders.put("disable_regedit_access", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.disableRegeditAccess = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <disable_port_fw_access>; it fills disablePortFwAccess. It is the counterpart
        // key to deny_tcp_port_forward_access, registered earlier, and each fills only its own
        // field.
        childElementBinders.put("disable_port_fw_access", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.disablePortFwAccess = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <disable_view_only_access>; it fills disableViewOnlyAccess. If reading its
        // text fails with anything other than an XmlDataException, fromXml propagates an
        // IOException whose cause is the original exception, and the partly built object is never
        // returned.
        childElementBinders.put("disable_view_only_access", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.disableViewOnlyAccess = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <disable_vault_access>; it fills disableVaultAccess. Its key is independent
        // of disable_passportal_access and enable_passportal_sso_login further down.
        childElementBinders.put("disable_vault_access", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.disableVaultAccess = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <viewer_public_key>; it fills viewerPublicKeyPEMBase64. The text is stored as
        // the converter returns it. Nothing here decodes it, validates it or checks it against the
        // viewer_public_key_sign value, which its own binder reads.
        childElementBinders.put("viewer_public_key", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.viewerPublicKeyPEMBase64 = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <disable_send_survey_access>; it fills disableSendSurveyAccess. It is read
        // independently of allow_send_customer_surveys and of the send_customer_surveys_xml_msg
        // object, so a response may carry any mix of the three.
        childElementBinders.put("disable_send_survey_access", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.disableSendSurveyAccess = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <viewer_public_key_sign>; it fills viewerPublicKeySignature. As with the key,
        // this binder only moves text; no matching of the signature to the key happens in this
        // adapter.
        childElementBinders.put("viewer_public_key_sign", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.viewerPublicKeySignature = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <disable_voip>; it fills disableVoip. In toXml it is the last text field
        // written before the session transfer message object.
        childElementBinders.put("disable_voip", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.disableVoip = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <session_transfer_xml_msg>, which holds a whole SessionTransferXmlMsg rather
        // than text. It has no attribute loop of its own: the adapter returned by
        // config.getTypeAdapter reads the element's attributes and children, and fromXml closes
        // the element after that adapter returns.
        childElementBinders.put("session_transfer_xml_msg", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse responseObject) throws IOException {
                // The nested adapter is looked up on every occurrence. A second
                // <session_transfer_xml_msg> replaces the first object rather than merging into
                // it. Exceptions from the nested read are not wrapped here and reach the caller as
                // thrown.
                responseObject.sessionTransferXmlMsg = config.getTypeAdapter(SessionTransferXmlMsg.class).fromXml(reader, config);
            }
        });

        // Binder for <problemdescription>; it fills problemDescription. The lower-case tag has no
        // underscores, unlike most other keys, and the map matches only this exact spelling.
        childElementBinders.put("problemdescription", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.problemDescription = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <serverid>; it fills serverID. Its signature arrives in a separate
        // <serverid_sign> element with its own binder. The two may appear in either order, since
        // each lookup is independent.
        childElementBinders.put("serverid", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.serverID = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <disable_chat_access>; it fills disableChatAccess. An exception from
        // stringConverter.read is handled by the same catch clauses as one from the reader, so
        // both surface the same way.
        childElementBinders.put("disable_chat_access", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.disableChatAccess = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <disable_share_control_my_screen>; it fills disableShareControlMyScreen.
        // disable_share_my_screen, registered later, is a different key with a different field,
        // and neither binder touches the other's field.
        childElementBinders.put("disable_share_control_my_screen", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.disableShareControlMyScreen = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <allow_session_transfer>; it fills allowSessionTransfer. This text flag is
        // separate from the session_transfer_xml_msg object, and either may be present without the
        // other.
        childElementBinders.put("allow_session_transfer", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.allowSessionTransfer = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <disable_sysinfo_access>; it fills disableSysinfoAccess. It is the
        // counterpart of deny_sysinfo_access, which fills denySI, so the two tags never overwrite
        // each other.
        childElementBinders.put("disable_sysinfo_access", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.disableSysinfoAccess = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <viewer_private_key>; it fills viewerPrivateKeyPEMBase64. The text is held in
        // the object as a plain String, and toXml writes it back out under the same tag whenever
        // the field is non-null.
        childElementBinders.put("viewer_private_key", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.viewerPrivateKeyPEMBase64 = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <computerdomain>; it fills computerDomain. It is read independently of
        // <computername>, and either may be absent.
        childElementBinders.put("computerdomain", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.computerDomain = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <disable_change_ts_session>; it fills disableChangeTsSession. The tag is
        // matched exactly, so a variant with different case or separators goes to fromXml's
        // unknown-element branch.
        childElementBinders.put("disable_change_ts_session", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.disableChangeTsSession = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <disable_filetransfer_access>; it fills disableFiletransferAccess. The
        // deny_filetransfer_access tag near the end of the table fills denyFTP instead.
        childElementBinders.put("disable_filetransfer_access", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.disableFiletransferAccess = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <deny_regedit_access>; it fills denyRR. It is the counterpart of
        // disable_regedit_access, and the two tags keep their values in separate fields.
        childElementBinders.put("deny_regedit_access", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.denyRR = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <flv_allow_stop_recording>; it fills flvAllowStopRecording. With
        // exceptionOnUnreadXml off, <flv_allow_stop_recording a="x">1</flv_allow_stop_recording>
        // still sets the field from its text and drops the attribute.
        childElementBinders.put("flv_allow_stop_recording", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.flvAllowStopRecording = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <allow_send_customer_surveys>; it fills allowSendCustomerSurveys. The survey
        // message object arrives separately under send_customer_surveys_xml_msg.
        childElementBinders.put("allow_send_customer_surveys", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.allowSendCustomerSurveys = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <flv_auto_start_recording>; it fills flvAutoStartRecording. Like the other
        // flv_ values, it stays text, and no relation to flv_allow_recording is enforced.
        childElementBinders.put("flv_auto_start_recording", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.flvAutoStartRecording = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <idrequest>; it fills requestID. The tag and the field put their words in
        // opposite order, so a search by either name alone will not find the other.
        childElementBinders.put("idrequest", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.requestID = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <deny_remotedesktop_access>; it fills denyRD. disable_remotedesktop_access,
        // near the end of the table, fills disableRemotedesktopAccess instead.
        childElementBinders.put("deny_remotedesktop_access", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.denyRD = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <flv_auto_upload_recording>; it fills flvAutoUploadRecording. It is an
        // independent key and field like the other flv_ tags.
        childElementBinders.put("flv_auto_upload_recording", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.flvAutoUploadRecording = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <disable_block_remote_keyb_mouse_access>; it fills
        // disableBlockRemoteKeybMouseAccess. The long tag must be matched character for character,
        // in the same way in toXml.
        childElementBinders.put("disable_block_remote_keyb_mouse_access", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.disableBlockRemoteKeybMouseAccess = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <requestkey>; it fills requestKey. It is read independently of <idrequest>; a
        // document may carry one, both or neither.
        childElementBinders.put("requestkey", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.requestKey = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <suid>; it fills sUID. The field name keeps its unusual capitalisation, and
        // toXml writes it back under the same lower-case tag.
        childElementBinders.put("suid", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.sUID = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <session_idle_timeout_close>; it fills sessionIdleTimeoutClose. It is stored
        // as text, separately from session_idle_timeout_pause, and the two values are not compared
        // here.
        childElementBinders.put("session_idle_timeout_close", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.sessionIdleTimeoutClose = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <send_customer_surveys_xml_msg>, a whole SendCustomerSurveysXmlMsg object. As
        // with the session transfer message, the nested adapter handles the element's attributes
        // and content, and fromXml ends the element afterwards.
        childElementBinders.put("send_customer_surveys_xml_msg", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse responseObject) throws IOException {
                // Each occurrence creates a new object through the nested adapter and replaces any
                // earlier one. Exceptions from that adapter pass through unwrapped.
                responseObject.sendCustomerSurveysXmlMsg = config.getTypeAdapter(SendCustomerSurveysXmlMsg.class).fromXml(reader, config);
            }
        });

        // Binder for <valid>; it fills valid. The adapter does not act on this value; a response
        // is read in full and returned whatever text <valid> holds.
        childElementBinders.put("valid", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.valid = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <disable_laser_pointer_access>; it fills disableLaserPointerAccess. In toXml
        // it is the last field written before the servers wrapper.
        childElementBinders.put("disable_laser_pointer_access", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.disableLaserPointerAccess = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // <servers> is a wrapper element. Its binder carries its own map, which holds only
        // <server>, so children of the wrapper are looked up there rather than in the adapter's
        // table. The inner map is set up in this anonymous subclass's instance initializer, which
        // runs when the binder is created here in the constructor.
        childElementBinders.put("servers", new NestedChildElementBinder<CallServerResponse>(false)
        {
            {
                // Inside this anonymous subclass, the name childElementBinders refers to the map
                // inherited from NestedChildElementBinder, because an inherited member hides the
                // enclosing adapter's field of the same name. The adapter's own table is therefore
                // left untouched.
                childElementBinders = new HashMap<>();

                // Runs once for each <server> element found inside the wrapper.
                childElementBinders.put("server", new ChildElementBinder<CallServerResponse>()
                {
                    @Override
                    public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse responseObject) throws IOException {
                        // The list is created on the first <server>. A document with an empty
                        // <servers/>, or with no wrapper at all, leaves servers unassigned by this
                        // adapter rather than set to an empty list.
                        if (responseObject.servers == null) {
                            responseObject.servers = new ArrayList<>();
                        }
                        // Entries are appended in document order. For example, three <server>
                        // elements give a list of size three, with the first at index 0. Each
                        // entry's attributes and content are read by the GWServer adapter taken
                        // from the config.
                        responseObject.servers.add(config.getTypeAdapter(GWServer.class).fromXml(reader, config));
                    }
                });
            }
        });

        // Binder for <disable_share_my_screen>; it fills disableShareMyScreen. It is distinct from
        // disable_share_control_my_screen, registered earlier.
        childElementBinders.put("disable_share_my_screen", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.disableShareMyScreen = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <serverid_sign>; it fills serverIDSignatureNode. It is matched only by this
        // tag, not by <serverid>, so the signature and the id never end up in each other's fields.
        childElementBinders.put("serverid_sign", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.serverIDSignatureNode = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <disable_transfer_invite_session_access>; it fills
        // disableTransferInviteSessionAccess. It is read independently of allow_session_transfer
        // and the session transfer message.
        childElementBinders.put("disable_transfer_invite_session_access", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.disableTransferInviteSessionAccess = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <disable_sysshell_access>; it fills disableSysshellAccess. It is the
        // counterpart of deny_sysshell_access, which fills denyCL.
        childElementBinders.put("disable_sysshell_access", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.disableSysshellAccess = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <disable_use_rdp_access>; it fills disableUseRdpAccess. It is separate from
        // deny_rdp_tunnel_access, read earlier into denyRdpTunnelAccess.
        childElementBinders.put("disable_use_rdp_access", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.disableUseRdpAccess = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <customername>; it fills customerName. The text is stored after conversion
        // with no trimming or other edits in this adapter.
        childElementBinders.put("customername", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.customerName = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <customernumber>; it fills customerNumber. Apart from stringConverter.read,
        // no numeric parsing is applied, so the value is not turned into a number here.
        childElementBinders.put("customernumber", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.customerNumber = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <disable_client_permissions>; it fills disableClientPermissions. Like every
        // flag here, it is kept as text, and this adapter does not combine it with any other
        // permission field.
        childElementBinders.put("disable_client_permissions", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.disableClientPermissions = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <disable_blank_screen_access>; it fills disableBlankScreenAccess. It has its
        // own key, and its absence leaves the field unassigned rather than set to a default
        // string.
        childElementBinders.put("disable_blank_screen_access", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.disableBlankScreenAccess = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <disable_passportal_access>; it fills disablePassportalAccess.
        // enable_passportal_sso_login has its own key and field.
        childElementBinders.put("disable_passportal_access", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.disablePassportalAccess = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <techphotourl>; it fills techPhotoURL. The text is only stored; nothing here
        // parses it as a URL or fetches it.
        childElementBinders.put("techphotourl", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.techPhotoURL = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <disable_session_pause_access>; it fills disableSessionPauseAccess. It is
        // unrelated in this adapter to session_idle_timeout_pause.
        childElementBinders.put("disable_session_pause_access", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.disableSessionPauseAccess = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <customeremail>; it fills customerEmail. No address format check is made; any
        // text the converter returns is kept.
        childElementBinders.put("customeremail", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.customerEmail = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <disable_run_local_batch_scripts>; it fills disableRunLocalBatchScripts. Like
        // the other flags, a repeated element overwrites the earlier value.
        childElementBinders.put("disable_run_local_batch_scripts", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.disableRunLocalBatchScripts = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <disable_powershell_access>; it fills disablePowershellAccess. It is separate
        // from the sysshell fields read earlier.
        childElementBinders.put("disable_powershell_access", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.disablePowershellAccess = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <enable_passportal_sso_login>; it fills enablePassportalSSOLogin. This is the
        // one enable_ tag in the table, and it is handled exactly like the disable_ ones.
        childElementBinders.put("enable_passportal_sso_login", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.enablePassportalSSOLogin = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <allow_service_remote_deployment>; it fills allowServiceRemoteDeployment. The
        // deployment details come separately in the service_remote_deployment_xml_msg object.
        childElementBinders.put("allow_service_remote_deployment", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.allowServiceRemoteDeployment = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <disable_remotedesktop_access>; it fills disableRemotedesktopAccess. It is
        // the counterpart of deny_remotedesktop_access, which fills denyRD.
        childElementBinders.put("disable_remotedesktop_access", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.disableRemotedesktopAccess = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <disable_emergency_reboot_access>; it fills disableEmergencyRebootAccess. It
        // is a plain text field with the same attribute and error handling as the first binder.
        childElementBinders.put("disable_emergency_reboot_access", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.disableEmergencyRebootAccess = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <deny_filetransfer_access>; it fills denyFTP. It is the counterpart of
        // disable_filetransfer_access, which fills disableFiletransferAccess.
        childElementBinders.put("deny_filetransfer_access", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse object) throws IOException {
                // iterate over (i.e. "see"/"read") all attributes
                while (reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                try {
                    object.denyFTP = stringConverter.read(reader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // Binder for <service_remote_deployment_xml_msg>, a ServiceRemoteDeploymentXmlMsg object.
        // Like the other two message binders, it defers the element's attributes and content to
        // the nested adapter.
        childElementBinders.put("service_remote_deployment_xml_msg", new ChildElementBinder<CallServerResponse>()
        {
            @Override
            public void fromXml(final XmlReader reader, final TikXmlConfig config, final CallServerResponse responseObject) throws IOException {
                // A later occurrence replaces the stored object. The nested adapter's exceptions
                // are not wrapped here.
                responseObject.serviceRemoteDeploymentXmlMsg = config.getTypeAdapter(ServiceRemoteDeploymentXmlMsg.class).fromXml(reader, config);
            }
        });
    }

    // ----- serialization -----

    @Override
    public CallServerResponse fromXml(final XmlReader reader, final TikXmlConfig config) throws IOException {
        // A fresh object on every call. Only fields whose tags appear in the document are
        // assigned; the rest keep whatever value CallServerResponse's construction gives them.
        final CallServerResponse responseObject = new CallServerResponse();

        // iterate over (i.e. "see"/"read") all attributes
        while (reader.hasAttribute()) {
            // Attributes on the root itself are checked here. Child elements' attributes are
            // handled inside each text binder or nested adapter.
            final String attributeName = reader.nextAttributeName();
            // throws Exception if attribute was not consumed (i.e. is unread / unknown) - if wanted by the user
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                // The root uses a longer message than the child binders, naming the attribute and
                // path and telling the reader how to disable the check. The read stops before any
                // child is processed.
                throw new IOException("Could not map the xml attribute with the name '" + attributeName + "'" + " at path " + reader.getPath()
                        + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
                // In lenient mode, root attributes are read past and discarded, so none of them
                // end up in the object.
                reader.skipAttributeValue();
            }
        }

        // iterate over (i.e. "see"/"read") all child elements
        while (true) {
            // The loop handles one token per turn: a child start tag, stray text, or neither.
            // Neither means the root's content is exhausted, and the loop ends.
            final boolean isStartTag = reader.hasElement();
            if (isStartTag) {
                // Entering the child before reading its name lets the binder start right at the
                // child's attributes.
                reader.beginElement();
                // This name is the key into childElementBinders; for example, "servers" selects
                // the wrapper binder, which in turn handles the <server> entries.
                final String elementName = reader.nextElementName();

                final ChildElementBinder<CallServerResponse> binder = childElementBinders.get(elementName);
                if (binder != null) {
                    // The binder reads the child's attributes and content into responseObject. The
                    // nested message adapters called by some binders follow the same contract:
                    // they expect to be inside an opened element and leave the closing to their
                    // caller.
                    binder.fromXml(reader, config, responseObject);
                    // Closes the child after its binder returns, so the next loop turn starts
                    // after it.
                    reader.endElement();
                } else if (config.exceptionOnUnreadXml()) {
                    // Strict mode with an unknown tag, say <extra>, ends the whole read here. The
                    // object built so far is discarded, because the exception propagates out of
                    // fromXml.
                    throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath()
                            + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    // Skips the unknown child's remaining content. endElement is not called on
                    // this path, unlike the binder path above.
                    reader.skipRemainingElement();
                }
            } else if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    // Text directly under the root, between or around child elements, ends the
                    // read in strict mode.
                    throw new IOException("Could not map the xml element's text content at path '" + reader.getPath()
                            + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    // In lenient mode, that stray text is dropped and the loop continues with the
                    // next token.
                    reader.skipTextContent();
                }
            } else {
                // Neither a child nor text is next, so the root's content is exhausted. The caller
                // is responsible for the root's end tag.
                break;
            }
        }

        // Missing children leave their fields unassigned; the object is returned anyway, with no
        // check that any particular tag was present.
        return responseObject;
    }

    @Override
    public void toXml(final XmlWriter writer, final TikXmlConfig config, final CallServerResponse responseObject, final String tagName) throws IOException {
        // A null object produces no output at all, not even an empty element.
        if (responseObject != null) {
            // A parent adapter can choose the element name through tagName; null falls back to
            // callServerResponse. fromXml never checks the root's name, so any name reads back the
            // same way.
            if (tagName == null) writer.beginElement("callServerResponse");
            else writer.beginElement(tagName);

            // Each String field follows the same steps: skip it entirely when null; otherwise open
            // the tag its binder uses in the constructor, write the converted text and close it.
            // Because null fields are omitted, reading the output back gives an object in which
            // those fields were never assigned.
            if (responseObject.disableClipboardDeletionOnSessionEnd != null) {
                writer.beginElement("disable_clipboard_deletion_on_session_end");
                final String currentValue = responseObject.disableClipboardDeletionOnSessionEnd;
                if (currentValue != null) {
                    try {
                        // write turns the field back into text. If it throws anything other than
                        // XmlDataException, the exception is wrapped in IOException; beginElement
                        // has already run by then, so the writer is left inside an open element
                        // when the exception propagates.
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                // Closes the field element even when the converted text is empty, so the element
                // is still written and the output stays well nested.
                writer.endElement();
            }
            // Same steps as above, under allow_session_report_email. Output order follows this
            // sequence of blocks, not the order elements had when they were read.
            if (responseObject.allowSessionReportEmail != null) {
                writer.beginElement("allow_session_report_email");
                final String currentValue = responseObject.allowSessionReportEmail;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // notes is always written third among the set fields, whatever its position in the
            // input.
            if (responseObject.notes != null) {
                writer.beginElement("notes");
                final String currentValue = responseObject.notes;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // computerName goes out as computername, the exact key its binder is registered under,
            // so fromXml can find that binder again.
            if (responseObject.computerName != null) {
                writer.beginElement("computername");
                final String currentValue = responseObject.computerName;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // The first of the flv_ values; the others are spread further down in the order their
            // binders were registered.
            if (responseObject.flvAllowRecording != null) {
                writer.beginElement("flv_allow_recording");
                final String currentValue = responseObject.flvAllowRecording;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.denyTcpPortForwardAccess != null) {
                writer.beginElement("deny_tcp_port_forward_access");
                final String currentValue = responseObject.denyTcpPortForwardAccess;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // authfailure is written under its own name; a document read with several
            // <authfailure> elements writes back only the last value.
            if (responseObject.authfailure != null) {
                writer.beginElement("authfailure");
                final String currentValue = responseObject.authfailure;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.initialTab != null) {
                writer.beginElement("initial_tab");
                final String currentValue = responseObject.initialTab;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // The stored timeout string is written as it is, converted back by
            // stringConverter.write, with no reformatting of numbers.
            if (responseObject.sessionIdleTimeoutPause != null) {
                writer.beginElement("session_idle_timeout_pause");
                final String currentValue = responseObject.sessionIdleTimeoutPause;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // The field denySI is written under deny_sysinfo_access, the same key its binder uses;
            // this is what lets a written document be read back into this field.
            // disableSysinfoAccess is written later under disable_sysinfo_access.
            if (responseObject.denySI != null) {
                writer.beginElement("deny_sysinfo_access");
                final String currentValue = responseObject.denySI;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.denyRdpTunnelAccess != null) {
                writer.beginElement("deny_rdp_tunnel_access");
                final String currentValue = responseObject.denyRdpTunnelAccess;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.flvRecordingIdleTimeout != null) {
                writer.beginElement("flv_recording_idle_timeout");
                final String currentValue = responseObject.flvRecordingIdleTimeout;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.techName != null) {
                writer.beginElement("techname");
                final String currentValue = responseObject.techName;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // denyCL is written under deny_sysshell_access, matching its binder. The separate
            // disableSysshellAccess field follows much later.
            if (responseObject.denyCL != null) {
                writer.beginElement("deny_sysshell_access");
                final String currentValue = responseObject.denyCL;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.disableRegeditAccess != null) {
                writer.beginElement("disable_regedit_access");
                final String currentValue = responseObject.disableRegeditAccess;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // disablePortFwAccess goes out under disable_port_fw_access; denyTcpPortForwardAccess
            // has already been written earlier under its own tag.
            if (responseObject.disablePortFwAccess != null) {
                writer.beginElement("disable_port_fw_access");
                final String currentValue = responseObject.disablePortFwAccess;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.disableViewOnlyAccess != null) {
                writer.beginElement("disable_view_only_access");
                final String currentValue = responseObject.disableViewOnlyAccess;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.disableVaultAccess != null) {
                writer.beginElement("disable_vault_access");
                final String currentValue = responseObject.disableVaultAccess;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // The key text is written back under viewer_public_key exactly as stored, after
            // stringConverter.write.
            if (responseObject.viewerPublicKeyPEMBase64 != null) {
                writer.beginElement("viewer_public_key");
                final String currentValue = responseObject.viewerPublicKeyPEMBase64;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.disableSendSurveyAccess != null) {
                writer.beginElement("disable_send_survey_access");
                final String currentValue = responseObject.disableSendSurveyAccess;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // The signature is written some distance after the key, with disableSendSurveyAccess
            // in between; readers match by tag, so the distance does not matter when reading back.
            if (responseObject.viewerPublicKeySignature != null) {
                writer.beginElement("viewer_public_key_sign");
                final String currentValue = responseObject.viewerPublicKeySignature;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.disableVoip != null) {
                writer.beginElement("disable_voip");
                final String currentValue = responseObject.disableVoip;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // An object-valued child. The nested adapter receives the tag name and handles its own
            // begin and end, so no beginElement appears here. A null message is omitted, like a
            // null string.
            if (responseObject.sessionTransferXmlMsg != null) {
                config.getTypeAdapter(SessionTransferXmlMsg.class).toXml(writer, config, responseObject.sessionTransferXmlMsg, "session_transfer_xml_msg");
            }
            if (responseObject.problemDescription != null) {
                writer.beginElement("problemdescription");
                final String currentValue = responseObject.problemDescription;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // serverID is written under serverid; its signature goes out later under
            // serverid_sign, after the servers wrapper.
            if (responseObject.serverID != null) {
                writer.beginElement("serverid");
                final String currentValue = responseObject.serverID;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.disableChatAccess != null) {
                writer.beginElement("disable_chat_access");
                final String currentValue = responseObject.disableChatAccess;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.disableShareControlMyScreen != null) {
                writer.beginElement("disable_share_control_my_screen");
                final String currentValue = responseObject.disableShareControlMyScreen;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // The transfer flag is written after serverid and the chat and share-control flags,
            // well apart from the transfer message object written earlier.
            if (responseObject.allowSessionTransfer != null) {
                writer.beginElement("allow_session_transfer");
                final String currentValue = responseObject.allowSessionTransfer;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // disableSysinfoAccess goes out under disable_sysinfo_access, while denySI went out
            // earlier under deny_sysinfo_access.
            if (responseObject.disableSysinfoAccess != null) {
                writer.beginElement("disable_sysinfo_access");
                final String currentValue = responseObject.disableSysinfoAccess;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // The private key text is written under viewer_private_key whenever the field is set.
            // Leaving the field null is the only way this block skips it.
            if (responseObject.viewerPrivateKeyPEMBase64 != null) {
                writer.beginElement("viewer_private_key");
                final String currentValue = responseObject.viewerPrivateKeyPEMBase64;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.computerDomain != null) {
                writer.beginElement("computerdomain");
                final String currentValue = responseObject.computerDomain;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.disableChangeTsSession != null) {
                writer.beginElement("disable_change_ts_session");
                final String currentValue = responseObject.disableChangeTsSession;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.disableFiletransferAccess != null) {
                writer.beginElement("disable_filetransfer_access");
                final String currentValue = responseObject.disableFiletransferAccess;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // denyRR is written under deny_regedit_access, matching its binder.
            // disableRegeditAccess was written earlier.
            if (responseObject.denyRR != null) {
                writer.beginElement("deny_regedit_access");
                final String currentValue = responseObject.denyRR;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.flvAllowStopRecording != null) {
                writer.beginElement("flv_allow_stop_recording");
                final String currentValue = responseObject.flvAllowStopRecording;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // Written under allow_send_customer_surveys; the survey message object follows several
            // fields later.
            if (responseObject.allowSendCustomerSurveys != null) {
                writer.beginElement("allow_send_customer_surveys");
                final String currentValue = responseObject.allowSendCustomerSurveys;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.flvAutoStartRecording != null) {
                writer.beginElement("flv_auto_start_recording");
                final String currentValue = responseObject.flvAutoStartRecording;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // requestID is written under idrequest, the tag its binder reads, with the words in
            // the opposite order to the field name.
            if (responseObject.requestID != null) {
                writer.beginElement("idrequest");
                final String currentValue = responseObject.requestID;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // denyRD is written under deny_remotedesktop_access. disableRemotedesktopAccess
            // appears near the end of the output.
            if (responseObject.denyRD != null) {
                writer.beginElement("deny_remotedesktop_access");
                final String currentValue = responseObject.denyRD;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.flvAutoUploadRecording != null) {
                writer.beginElement("flv_auto_upload_recording");
                final String currentValue = responseObject.flvAutoUploadRecording;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.disableBlockRemoteKeybMouseAccess != null) {
                writer.beginElement("disable_block_remote_keyb_mouse_access");
                final String currentValue = responseObject.disableBlockRemoteKeybMouseAccess;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // requestKey is written under requestkey, right after the keyboard and mouse flag and
            // before suid.
            if (responseObject.requestKey != null) {
                writer.beginElement("requestkey");
                final String currentValue = responseObject.requestKey;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // sUID is written under suid, keeping reading and writing symmetric for this field.
            if (responseObject.sUID != null) {
                writer.beginElement("suid");
                final String currentValue = responseObject.sUID;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.sessionIdleTimeoutClose != null) {
                writer.beginElement("session_idle_timeout_close");
                final String currentValue = responseObject.sessionIdleTimeoutClose;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // The survey message object is written by its own adapter under
            // send_customer_surveys_xml_msg; a null object is skipped entirely.
            if (responseObject.sendCustomerSurveysXmlMsg != null) {
                config.getTypeAdapter(SendCustomerSurveysXmlMsg.class).toXml(writer, config, responseObject.sendCustomerSurveysXmlMsg, "send_customer_surveys_xml_msg");
            }
            // valid is written whenever it is non-null; toXml does not look at its value.
            if (responseObject.valid != null) {
                writer.beginElement("valid");
                final String currentValue = responseObject.valid;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // The last field written before the servers wrapper.
            if (responseObject.disableLaserPointerAccess != null) {
                writer.beginElement("disable_laser_pointer_access");
                final String currentValue = responseObject.disableLaserPointerAccess;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // the servers wrapper element is always written, even when the list is empty or null
            writer.beginElement("servers");
            // A null list writes an empty <servers/>. Reading that back leaves servers unassigned,
            // because no <server> element triggers the inner binder.
            if (responseObject.servers != null) {
                // The size is read once before the loop, so the list must not change length while
                // it is being written.
                final int currentValueLength = responseObject.servers.size();
                for (int i = 0; i < currentValueLength; i++) {
                    final GWServer gwServerValue = responseObject.servers.get(i);
                    // Each entry is written by the GWServer adapter under the tag server, in list
                    // order, so a read-back yields the same order.
                    config.getTypeAdapter(GWServer.class).toXml(writer, config, gwServerValue, "server");
                }
            }
            // Closes the wrapper, whether or not any server entries were written.
            writer.endElement();
            // This block follows the wrapper, which is written unconditionally, so the wrapper
            // always sits between the laser pointer and share-my-screen fields in the output.
            if (responseObject.disableShareMyScreen != null) {
                writer.beginElement("disable_share_my_screen");
                final String currentValue = responseObject.disableShareMyScreen;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // serverIDSignatureNode goes out under serverid_sign, matching its binder.
            if (responseObject.serverIDSignatureNode != null) {
                writer.beginElement("serverid_sign");
                final String currentValue = responseObject.serverIDSignatureNode;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.disableTransferInviteSessionAccess != null) {
                writer.beginElement("disable_transfer_invite_session_access");
                final String currentValue = responseObject.disableTransferInviteSessionAccess;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // disableSysshellAccess is written under disable_sysshell_access; denyCL was written
            // much earlier under deny_sysshell_access.
            if (responseObject.disableSysshellAccess != null) {
                writer.beginElement("disable_sysshell_access");
                final String currentValue = responseObject.disableSysshellAccess;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.disableUseRdpAccess != null) {
                writer.beginElement("disable_use_rdp_access");
                final String currentValue = responseObject.disableUseRdpAccess;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // customerName is written under customername, followed by customernumber in the next
            // block.
            if (responseObject.customerName != null) {
                writer.beginElement("customername");
                final String currentValue = responseObject.customerName;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.customerNumber != null) {
                writer.beginElement("customernumber");
                final String currentValue = responseObject.customerNumber;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.disableClientPermissions != null) {
                writer.beginElement("disable_client_permissions");
                final String currentValue = responseObject.disableClientPermissions;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.disableBlankScreenAccess != null) {
                writer.beginElement("disable_blank_screen_access");
                final String currentValue = responseObject.disableBlankScreenAccess;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.disablePassportalAccess != null) {
                writer.beginElement("disable_passportal_access");
                final String currentValue = responseObject.disablePassportalAccess;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // techPhotoURL is written under techphotourl with the stored text unchanged apart from
            // conversion.
            if (responseObject.techPhotoURL != null) {
                writer.beginElement("techphotourl");
                final String currentValue = responseObject.techPhotoURL;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.disableSessionPauseAccess != null) {
                writer.beginElement("disable_session_pause_access");
                final String currentValue = responseObject.disableSessionPauseAccess;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.customerEmail != null) {
                writer.beginElement("customeremail");
                final String currentValue = responseObject.customerEmail;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.disableRunLocalBatchScripts != null) {
                writer.beginElement("disable_run_local_batch_scripts");
                final String currentValue = responseObject.disableRunLocalBatchScripts;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.disablePowershellAccess != null) {
                writer.beginElement("disable_powershell_access");
                final String currentValue = responseObject.disablePowershellAccess;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.enablePassportalSSOLogin != null) {
                writer.beginElement("enable_passportal_sso_login");
                final String currentValue = responseObject.enablePassportalSSOLogin;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // The deployment flag is written here; the deployment message object is the very last
            // child written.
            if (responseObject.allowServiceRemoteDeployment != null) {
                writer.beginElement("allow_service_remote_deployment");
                final String currentValue = responseObject.allowServiceRemoteDeployment;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // disableRemotedesktopAccess goes out under disable_remotedesktop_access, separately
            // from denyRD.
            if (responseObject.disableRemotedesktopAccess != null) {
                writer.beginElement("disable_remotedesktop_access");
                final String currentValue = responseObject.disableRemotedesktopAccess;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            if (responseObject.disableEmergencyRebootAccess != null) {
                writer.beginElement("disable_emergency_reboot_access");
                final String currentValue = responseObject.disableEmergencyRebootAccess;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // denyFTP is written under deny_filetransfer_access, matching its binder;
            // disableFiletransferAccess was written earlier.
            if (responseObject.denyFTP != null) {
                writer.beginElement("deny_filetransfer_access");
                final String currentValue = responseObject.denyFTP;
                if (currentValue != null) {
                    try {
                        writer.textContent(stringConverter.write(currentValue));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }
            // The last child written: the deployment message object, handled by its own adapter
            // under service_remote_deployment_xml_msg.
            if (responseObject.serviceRemoteDeploymentXmlMsg != null) {
                config.getTypeAdapter(ServiceRemoteDeploymentXmlMsg.class).toXml(writer, config, responseObject.serviceRemoteDeploymentXmlMsg, "service_remote_deployment_xml_msg");
            }
            // Closes the root element opened at the top with tagName or the default name; every
            // child written above sits inside it.
            writer.endElement();
        }
    }
}
