/*
 * Starts every stand-in on 127.0.0.1 with each feature's answers plugged in: the crash service, the
 * web service (port 18080, the app's web_base_url) and the gateway/agent (port 18081, named by the
 * web service's call-server reply). The start and the tests use it.
 */
package stubs;

import java.io.File;
import java.io.IOException;

import stubs.agent.Calls;
import stubs.agent.Chat;
import stubs.agent.Credentials;
import stubs.agent.FileTransferAgent;
import stubs.agent.Registry;
import stubs.agent.RemoteDesktop;
import stubs.agent.RemotePanels;
import stubs.agent.SystemInfoAgent;
import stubs.web.Vaults;

public class StandIns {

    public final CrashServer crash = new CrashServer();
    public final WebService web;
    public final AgentServer agent = new AgentServer();
    public final SystemInfoAgent systemInfo = new SystemInfoAgent();
    public final Registry registry;
    public final Credentials credentials = new Credentials();
    public final Calls calls = new Calls();
    public final Vaults vaults;
    public final FileTransferAgent fileTransfer;
    public final Chat chat = new Chat(agent);
    public final RemoteDesktop remoteDesktop;
    public final RemotePanels remotePanels;
    private AgentServer.Connection last;

    public StandIns() throws Exception {
        web = new WebService();
        registry = new Registry();
        vaults = new Vaults();
        fileTransfer = new FileTransferAgent(new File(FileTransferAgent.DATA), (type, payload) -> send(last, type, payload));
        for (String script : new String[]{"get_vaults.php", "get_secret.php", "add_secret.php", "get_passportal_tree.php", "passportal_sign_out.php"}) {
            web.answers.put(script, form -> {
                try {
                    return vaults.answer(script, form);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        }
        AgentServer.Handler systemInfoHandler = (connection, type, payload) -> systemInfo.handle(type, payload, (kind, data) -> send(connection, kind, data));
        AgentServer.Handler fileTransferHandler = (connection, type, payload) -> {
            last = connection;
            fileTransfer.handle(type, payload);
        };
        for (int type : new int[]{4, 5, 6, 7, 16, 17, 18, 32, 33, 34}) {
            agent.handlers.put(type, fileTransferHandler);
        }
        for (int type = 144; type <= 150; type++) {
            agent.handlers.put(type, systemInfoHandler);
        }
        for (int type = 272; type <= 276; type++) {
            agent.handlers.put(type, systemInfoHandler);
        }
        for (int type = 352; type <= 354; type++) {
            agent.handlers.put(type, (connection, kind, payload) -> connection.send(kind, registry.answer(kind, payload)));
        }
        calls.register(agent);
        remoteDesktop = new RemoteDesktop().register(agent);
        remotePanels = new RemotePanels(agent);
        RemotePanels.chain(agent, 8, (connection, type, payload) -> credentials.handle(connection.sendKey, payload));
    }

    private static void send(AgentServer.Connection connection, int type, byte[] payload) {
        try {
            connection.send(type, payload);
        } catch (IOException e) {
            connection.close();
        }
    }

    public StandIns start() throws Exception {
        crash.start(18443);
        web.start(18080);
        agent.start(web.gatewayPort);
        return this;
    }

    public void stop() throws IOException {
        crash.stop();
        web.stop();
        agent.stop();
    }
}
