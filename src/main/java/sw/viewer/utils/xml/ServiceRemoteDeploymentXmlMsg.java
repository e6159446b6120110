package sw.viewer.utils.xml;

/**
 * Same message shape as SessionTransferXmlMsg, under its own element of the call-server reply
 */
public class ServiceRemoteDeploymentXmlMsg extends SessionTransferXmlMsg {
}
