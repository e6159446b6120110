/*
 * Turns XML strings into typed objects and turns objects back into XML text, using TikXml with
 * okio buffers. Each parse method hands its input and target class to deserializeXml and casts
 * what comes back. When parsing fails, the caller gets a freshly constructed default object and a
 * log entry instead of an exception. Writing goes the other way through generateXml, which builds
 * a separate mapper and decodes the written bytes as UTF-8. The class has no fields, so calls
 * share no state here.
 */
package app.io;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import logging.AppLogger;
import com.tickaroo.tikxml.TikXml;
import okio.Buffer;
import sw.viewer.utils.xml.StringConverter;

import sw.viewer.utils.xml.CallServerResponse;
import sw.viewer.utils.xml.ClipboardRemoteFiles;
import sw.viewer.utils.xml.LongConverter;
import sw.viewer.utils.xml.MSPASecretResponse;
import sw.viewer.utils.xml.MSPAVaultResponse;
import sw.viewer.utils.xml.MonitorsInfo;
import sw.viewer.utils.xml.PostSessionDetailsResponse;
import sw.viewer.utils.xml.PostSessionEventsResponse;
import sw.viewer.utils.xml.QuickDashboard;
import sw.viewer.utils.xml.Regedit;
import sw.viewer.utils.xml.RemoteAudioEndpoints;
import sw.viewer.utils.xml.RetcodeResponse;
import sw.viewer.utils.xml.SurveysResponse;
import sw.viewer.utils.xml.WtsList;
import sw.viewer.utils.xml.ftp.Drives;
import sw.viewer.utils.xml.ftp.Files;
import sw.viewer.utils.xml.ftp.Folders;
import sw.viewer.utils.xml.systeminfo.SystemInfoApplications;
import sw.viewer.utils.xml.systeminfo.SystemInfoDashboardInfo;
import sw.viewer.utils.xml.systeminfo.SystemInfoDrivers;
import sw.viewer.utils.xml.systeminfo.SystemInfoNetworkAdapters;
import sw.viewer.utils.xml.systeminfo.SystemInfoProcesses;
import sw.viewer.utils.xml.systeminfo.SystemInfoServices;
import sw.viewer.utils.xml.systeminfo.SystemInfoUsers;

import departments.DirectoryInfo;

/**
 * Only static methods and no fields, so there is no instance state to guard between threads.
 */
public class XmlProcessor {
    /**
     * A SurveysResponse comes back on both paths: the parsed one, or one made by the no-argument
     * constructor in the catch block below.
     */
    public static SurveysResponse parseSurveys(String xmlData) {
	SurveysResponse response;

	try {
	    // deserializeXml catches every Exception it meets, so this cast is the only source of the
	    // ClassCastException that reaches the catch below. For example, a failed read returns
	    // SurveysResponse.class, a Class object, and casting that to SurveysResponse throws.
	    response = (SurveysResponse) XmlProcessor.deserializeXml(xmlData, SurveysResponse.class);
	} catch (Exception exc) {
	    response = new SurveysResponse();
	    AppLogger.writeLog("[XmlProcessor] parseSurveys - Error: " + exc.getLocalizedMessage());
	}

	return response;
    }

    /**
     * Returns either an instance of targetClass read from xmlData, or targetClass itself when
     * anything in the try block throws an Exception or AssertionError. The return type is Object
     * because those two outcomes have different types.
     */
    public static Object deserializeXml(String xmlData, Class<?> targetClass) {
	// on failure the class itself is returned, so the callers' cast fails and they fall back to a default instance
	Object result = targetClass;

	try {
	    // A new mapper is built on every call, so no configured state is shared between threads or
	    // between calls. One converter is registered for String and one for Long.
	    TikXml xmlMapper = new TikXml.Builder().exceptionOnUnreadXml(false)
		    .addTypeConverter(String.class, new StringConverter())
		    .addTypeConverter(Long.class, new LongConverter())
		    .build();

	    // Every Java platform must support UTF-8, so this lookup does not throw; the text is
	    // encoded with it before parsing.
	    Charset charset = Charset.forName("UTF-8");
	    // A fresh buffer per call, so no bytes from an earlier parse can be read by this one.
	    Buffer xmlBuffer = new Buffer();

	    // writeString returns the buffer it appended to, so the filled buffer goes straight to
	    // read as its source without a separate variable.
	    result = xmlMapper.read(xmlBuffer.writeString(xmlData, charset), targetClass);
	} catch (Exception exc) {
	    AppLogger.writeLog("[XmlProcessor] DeserializeXML - Exception: " + exc.getLocalizedMessage());
	} catch (AssertionError err) {
	    // AssertionError extends Error, not Exception, so the catch above would not stop it; this
	    // catch logs it and lets the method return normally. Other Error types still propagate.
	    AppLogger.writeLog("[XmlProcessor] DeserializeXML - AssertionError: " + err.getLocalizedMessage());
	}

	return result;
    }

    /**
     * Serializes the clipboard file list through generateXml and turns any thrown IOException or
     * other Exception into an empty string plus a log entry, so the caller gets a String rather
     * than an exception.
     */
    public static String generateClipboardRemoteFilesXml(ClipboardRemoteFiles remoteFiles) {
	String result;

	try {
	    result = XmlProcessor.generateXml(remoteFiles);
	} catch (Exception exc) {
	    result = "";
	    AppLogger.writeLog("[XmlProcessor] GenerateClipboardRemoteFilesXml - Error: " + exc.getLocalizedMessage());
	}

	return result;
    }

    /**
     * Yields a parsed CallServerResponse or, after a failed parse, a new default one.
     */
    public static CallServerResponse parseCallServer(String xmlData) {
	CallServerResponse callServer;

	try {
	    callServer = (CallServerResponse) XmlProcessor.deserializeXml(xmlData, CallServerResponse.class);
	} catch (Exception exc) {
	    callServer = new CallServerResponse();
	    AppLogger.writeLog("[XmlProcessor] ParseCallServer - Error: " + exc.getLocalizedMessage());
	}

	return callServer;
    }

    /**
     * Reads the ClipboardRemoteFiles type, the same type generateClipboardRemoteFilesXml writes
     * out.
     */
    public static ClipboardRemoteFiles parseClipboardRemoteFiles(String xmlData) {
	ClipboardRemoteFiles remoteFiles;

	try {
	    remoteFiles = (ClipboardRemoteFiles) XmlProcessor.deserializeXml(xmlData, ClipboardRemoteFiles.class);
	} catch (Exception exc) {
	    remoteFiles = new ClipboardRemoteFiles();
	    AppLogger.writeLog("[XmlProcessor] ParseClipboardRemoteFiles - Error: " + exc.getLocalizedMessage());
	}

	return remoteFiles;
    }

    /**
     * The final modifier only stops reassignment of the parameter; parsing follows the same
     * cast-and-fallback route as the other wrappers.
     */
    public static DirectoryInfo parseDepartmentsTechs(final String xmlData) {
	DirectoryInfo departments;

	try {
	    departments = (DirectoryInfo) XmlProcessor.deserializeXml(xmlData, DirectoryInfo.class);
	} catch (Exception exc) {
	    departments = new DirectoryInfo();
	    AppLogger.writeLog("[XmlProcessor] ParseDepartmentsTechs - Error: " + exc.getLocalizedMessage());
	}

	return departments;
    }

    public static RemoteAudioEndpoints parseRemoteAudioEndpoints(String xmlData) {
	RemoteAudioEndpoints audioEndpoints;

	try {
	    audioEndpoints = (RemoteAudioEndpoints) XmlProcessor.deserializeXml(xmlData, RemoteAudioEndpoints.class);
	} catch (Exception exc) {
	    audioEndpoints = new RemoteAudioEndpoints();
	    AppLogger.writeLog("[XmlProcessor] ParseRemoteAudioEndpoints - Error: " + exc.getLocalizedMessage());
	}

	return audioEndpoints;
    }

    /**
     * Drives, Files and Folders share this pattern, and each falls back to its own no-argument
     * constructor.
     */
    public static Drives parseFtpDrives(String xmlData) {
	Drives drives;

	try {
	    drives = (Drives) XmlProcessor.deserializeXml(xmlData, Drives.class);
	} catch (Exception exc) {
	    drives = new Drives();
	    AppLogger.writeLog("[XmlProcessor] ParseFtpDrives - Error: " + exc.getLocalizedMessage());
	}

	return drives;
    }

    public static Files parseFtpFiles(String xmlData) {
	Files files;

	try {
	    files = (Files) XmlProcessor.deserializeXml(xmlData, Files.class);
	} catch (Exception exc) {
	    files = new Files();
	    AppLogger.writeLog("[XmlProcessor] ParseFtpFiles - Error: " + exc.getLocalizedMessage());
	}

	return files;
    }

    public static Folders parseFtpFolders(String xmlData) {
	Folders folders;

	try {
	    folders = (Folders) XmlProcessor.deserializeXml(xmlData, Folders.class);
	} catch (Exception exc) {
	    folders = new Folders();
	    AppLogger.writeLog("[XmlProcessor] ParseFtpFolders - Error: " + exc.getLocalizedMessage());
	}

	return folders;
    }

    /**
     * Failure is reported only through the log; the caller just sees a default-constructed object.
     */
    public static MSPASecretResponse parseMspaSecretResponse(String xmlData) {
	MSPASecretResponse mspaSecretResponse;

	try {
	    mspaSecretResponse = (MSPASecretResponse) XmlProcessor.deserializeXml(xmlData, MSPASecretResponse.class);
	} catch (Exception exc) {
	    mspaSecretResponse = new MSPASecretResponse();
	    AppLogger.writeLog("[XmlProcessor] ParseMSPAMspaSecretResponse - Error: " + exc.getLocalizedMessage());
	}

	return mspaSecretResponse;
    }

    public static MSPAVaultResponse parseMspaVaultResponse(String xmlData) {
	MSPAVaultResponse mspaVaultResponse;

	try {
	    mspaVaultResponse = (MSPAVaultResponse) XmlProcessor.deserializeXml(xmlData, MSPAVaultResponse.class);
	} catch (Exception exc) {
	    mspaVaultResponse = new MSPAVaultResponse();
	    AppLogger.writeLog("[XmlProcessor] ParseMSPAVaultResponse - Error: " + exc.getLocalizedMessage());
	}

	return mspaVaultResponse;
    }

    /**
     * Same route as the other parsers; a bad payload yields a new MonitorsInfo.
     */
    public static MonitorsInfo parseMonitorsInfoResponse(String xmlData) {
	MonitorsInfo monitorsInfo;

	try {
	    monitorsInfo = (MonitorsInfo) XmlProcessor.deserializeXml(xmlData, MonitorsInfo.class);
	} catch (Exception exc) {
	    monitorsInfo = new MonitorsInfo();
	    AppLogger.writeLog("[XmlProcessor] ParseMonitorsInfoResponse - Error: " + exc.getLocalizedMessage());
	}

	return monitorsInfo;
    }

    public static PostSessionDetailsResponse parsePostSessionDetailsResponse(String xmlData) {
	PostSessionDetailsResponse response;

	try {
	    response = (PostSessionDetailsResponse) XmlProcessor.deserializeXml(xmlData, PostSessionDetailsResponse.class);
	} catch (Exception exc) {
	    response = new PostSessionDetailsResponse();
	    AppLogger.writeLog("[XmlProcessor] ParsePostSessionDetailsResponse - Error: " + exc.getLocalizedMessage());
	}

	return response;
    }

    public static PostSessionEventsResponse parsePostSessionEventsResponse(String xmlData) {
	PostSessionEventsResponse response;

	try {
	    response = (PostSessionEventsResponse) XmlProcessor.deserializeXml(xmlData, PostSessionEventsResponse.class);
	} catch (Exception exc) {
	    response = new PostSessionEventsResponse();
	    AppLogger.writeLog("[XmlProcessor] ParsePostSessionEventsResponse - Error: " + exc.getLocalizedMessage());
	}

	return response;
    }

    public static QuickDashboard parseQuickDashboard(String xmlData) {
	QuickDashboard quickDashboard;

	try {
	    quickDashboard = (QuickDashboard) XmlProcessor.deserializeXml(xmlData, QuickDashboard.class);
	} catch (Exception exc) {
	    quickDashboard = new QuickDashboard();
	    AppLogger.writeLog("[XmlProcessor] ParseQuickDashboard - Error: " + exc.getLocalizedMessage());
	}

	return quickDashboard;
    }

    public static Regedit parseRegedit(String xmlData) {
	Regedit regedit;

	try {
	    regedit = (Regedit) XmlProcessor.deserializeXml(xmlData, Regedit.class);
	} catch (Exception exc) {
	    regedit = new Regedit();
	    AppLogger.writeLog("[XmlProcessor] ParseRegedit - Error: " + exc.getLocalizedMessage());
	}

	return regedit;
    }

    /**
     * RetcodeResponse goes through the same cast-and-fallback route as the other wrappers.
     */
    public static RetcodeResponse parseRetcode(String xmlData) {
	RetcodeResponse retcodeResponse;

	try {
	    retcodeResponse = (RetcodeResponse) XmlProcessor.deserializeXml(xmlData, RetcodeResponse.class);
	} catch (Exception exc) {
	    retcodeResponse = new RetcodeResponse();
	    AppLogger.writeLog("[XmlProcessor] ParseRetcode - Error: " + exc.getLocalizedMessage());
	}

	return retcodeResponse;
    }

    /**
     * The seven SystemInfo parsers below differ only in target type and log text.
     */
    public static SystemInfoApplications parseSystemInfoApplications(String xmlData) {
	SystemInfoApplications systemInfoApplications;

	try {
	    systemInfoApplications = (SystemInfoApplications) XmlProcessor.deserializeXml(xmlData, SystemInfoApplications.class);
	} catch (Exception exc) {
	    systemInfoApplications = new SystemInfoApplications();
	    AppLogger.writeLog("[XmlProcessor] ParseSystemInfoApplications - Error: " + exc.getLocalizedMessage());
	}

	return systemInfoApplications;
    }

    public static SystemInfoDashboardInfo parseSystemInfoDashboardInfo(String xmlData) {
	SystemInfoDashboardInfo systemInfoDashboardInfo;

	try {
	    systemInfoDashboardInfo = (SystemInfoDashboardInfo) XmlProcessor.deserializeXml(xmlData, SystemInfoDashboardInfo.class);
	} catch (Exception exc) {
	    systemInfoDashboardInfo = new SystemInfoDashboardInfo();
	    AppLogger.writeLog("[XmlProcessor] ParseSystemInfoDashboardInfo - Error: " + exc.getLocalizedMessage());
	}

	return systemInfoDashboardInfo;
    }

    public static SystemInfoDrivers parseSystemInfoDrivers(String xmlData) {
	SystemInfoDrivers systemInfoDrivers;

	try {
	    systemInfoDrivers = (SystemInfoDrivers) XmlProcessor.deserializeXml(xmlData, SystemInfoDrivers.class);
	} catch (Exception exc) {
	    systemInfoDrivers = new SystemInfoDrivers();
	    AppLogger.writeLog("[XmlProcessor] ParseSystemInfoDrivers - Error: " + exc.getLocalizedMessage());
	}

	return systemInfoDrivers;
    }

    public static SystemInfoNetworkAdapters parseSystemInfoNetworkAdapters(String xmlData) {
	SystemInfoNetworkAdapters systemInfoNetworkAdapters;

	try {
	    systemInfoNetworkAdapters = (SystemInfoNetworkAdapters) XmlProcessor.deserializeXml(xmlData, SystemInfoNetworkAdapters.class);
	} catch (Exception exc) {
	    systemInfoNetworkAdapters = new SystemInfoNetworkAdapters();
	    AppLogger.writeLog("[XmlProcessor] ParseSystemInfoNetworkAdapters - Error: " + exc.getLocalizedMessage());
	}

	return systemInfoNetworkAdapters;
    }

    public static SystemInfoProcesses parseSystemInfoProcesses(String xmlData) {
	SystemInfoProcesses systemInfoProcesses;

	try {
	    systemInfoProcesses = (SystemInfoProcesses) XmlProcessor.deserializeXml(xmlData, SystemInfoProcesses.class);
	} catch (Exception exc) {
	    systemInfoProcesses = new SystemInfoProcesses();
	    AppLogger.writeLog("[XmlProcessor] ParseSystemInfoProcesses - Error: " + exc.getLocalizedMessage());
	}

	return systemInfoProcesses;
    }

    public static SystemInfoServices parseSystemInfoServices(String xmlData) {
	SystemInfoServices systemInfoServices;

	try {
	    systemInfoServices = (SystemInfoServices) XmlProcessor.deserializeXml(xmlData, SystemInfoServices.class);
	} catch (Exception exc) {
	    systemInfoServices = new SystemInfoServices();
	    AppLogger.writeLog("[XmlProcessor] ParseSystemInfoServices - Error: " + exc.getLocalizedMessage());
	}

	return systemInfoServices;
    }

    public static SystemInfoUsers parseSystemInfoUsers(String xmlData) {
	SystemInfoUsers systemInfoUsers;

	try {
	    systemInfoUsers = (SystemInfoUsers) XmlProcessor.deserializeXml(xmlData, SystemInfoUsers.class);
	} catch (Exception exc) {
	    systemInfoUsers = new SystemInfoUsers();
	    AppLogger.writeLog("[XmlProcessor] ParseSystemInfoUsers - Error: " + exc.getLocalizedMessage());
	}

	return systemInfoUsers;
    }

    /**
     * Like the other wrappers, it handles a failed cast itself and never rethrows it.
     */
    public static WtsList parseWtsList(String xmlData) {
	WtsList wtsList;

	try {
	    wtsList = (WtsList) XmlProcessor.deserializeXml(xmlData, WtsList.class);
	} catch (Exception exc) {
	    wtsList = new WtsList();
	    AppLogger.writeLog("[XmlProcessor] ParseWtsList - Error: " + exc.getLocalizedMessage());
	}

	return wtsList;
    }

    /**
     * Writes targetObject into an in-memory buffer and returns the bytes as a String. Unlike the
     * parse path, it declares IOException and catches nothing, so failures reach the caller, such
     * as generateClipboardRemoteFilesXml.
     */
    public static String generateXml(Object targetObject) throws IOException {
	// Unlike the mapper in deserializeXml, the one below has no Long converter either, so Long
	// fields use the library's default handling.
	Buffer xmlBuffer = new Buffer();
	// This mapper is built with the same exceptionOnUnreadXml(false) setting as in deserializeXml but registers no
	// String converters. Output therefore goes through the mapper's default String handling.
	new TikXml.Builder().exceptionOnUnreadXml(false).build().write(xmlBuffer, targetObject);

	// readByteArray drains the buffer, taking every byte written above, and decodes them as UTF-8
	// to build the result.
	return new String(xmlBuffer.readByteArray(), StandardCharsets.UTF_8);
    }
}
