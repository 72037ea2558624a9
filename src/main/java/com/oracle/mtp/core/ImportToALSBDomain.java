/*
 * Imports a jar of service-bus resources into a running domain over JMX. The jar path and the
 * session name are set first, through setImportJar and setTransactionName. The import then
 * connects to the domain runtime MBean server, creates a named change session and uploads the
 * jar's bytes into that session. The session is activated only when every resource imports;
 * otherwise it is discarded. doImportOSBProject wraps the import, turning any exception into a
 * false result, and main drives it from six command-line arguments.
 */
package com.oracle.mtp.core;

import com.bea.wli.config.Ref;
import com.bea.wli.config.importexport.ImportResult;
import com.bea.wli.config.resource.Diagnostics;
import com.bea.wli.sb.management.configuration.ALSBConfigurationMBean;
import com.bea.wli.sb.management.configuration.SessionManagementMBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import weblogic.management.jmx.MBeanServerInvocationHandler;
import weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean;

public class ImportToALSBDomain {
    private String importJar = null;
    private String transactionName = null;
    /**
     * Derived by setTransactionName and stays null until that method is called; it names both the
     * change session and its configuration service.
     */
    private String mySessionName = null;

    void setImportJar(String jar) {
        importJar = jar;
    }

    void setTransactionName(String txname) {
        // For example, txname "PAY" gives the session name "mtp_PAY". This must run before an
        // import, because the name is used to create the session and to look up its configuration
        // MBean.
        StringBuilder sessionStr = new StringBuilder("mtp_");
        sessionStr.append(txname);
        mySessionName = sessionStr.toString();
        transactionName = txname;
    }


    /**
     * Returns false without connecting when no jar was set. The session is discarded when any
     * resource fails or a call after its creation throws, and is activated only when none fails.
     * The connection is closed on every path.
     */
    private boolean importOSBProject(String host, int port, String wluser, String wlpass)throws Exception {

        if (importJar == null) {            
            return false;
        }

        // The connection is opened before the try, so the finally block closes it only once a
        // connection actually exists.
        javax.management.remote.JMXConnector myConnection =
            initConnection(host, port, wluser, wlpass);
        try {
            DomainRuntimeServiceMBean myBean =
                (DomainRuntimeServiceMBean) MBeanServerInvocationHandler.newProxyInstance(myConnection.getMBeanServerConnection(),
                                                                                          new javax.management.ObjectName(DomainRuntimeServiceMBean.OBJECT_NAME));
            // The session manager is found by service name through the domain runtime proxy; this
            // lookup does not depend on any session.
            SessionManagementMBean sessionMBean =
                (SessionManagementMBean) myBean.findService("SessionManagement",
                                                         SessionManagementMBean.TYPE,
                                                         null);
            byte[] zipFileContent = readBinaryFile(importJar);

            ALSBConfigurationMBean myALSBBean = null;
        
            sessionMBean.createSession(mySessionName);
            try {
                // The lookup name is "ALSBConfiguration." plus the session name, so it reaches the
                // configuration bound to the session created just above.
                myALSBBean =
                        (ALSBConfigurationMBean)myBean.findService("ALSBConfiguration." + mySessionName,
                                                                   ALSBConfigurationMBean.TYPE,
                                                                   null);
                myALSBBean.uploadJarFile(zipFileContent);
                ImportResult report = myALSBBean.importUploaded(null);

                // The imported resources are only printed; the failed set alone decides whether
                // the session is activated or discarded.
                if (report.getImported().size() > 0) {
                    System.out.println("The following resources have been successfully imported.");
                    for (Ref theRef : report.getImported()) {
                        System.out.println("\t" + theRef);
                    }
                }
                // A single failed resource discards the whole session, so a partial import is
                // never activated.
                if (report.getFailed().size() > 0) {
                    System.out.println("The following resource have failed to be imported.");
                    for (java.util.Map.Entry<Ref, Diagnostics> theEntry : report.getFailed().entrySet()) {
                        Ref theRef = theEntry.getKey();
                        Diagnostics diags = theEntry.getValue();

                        System.out.println("\t" + theRef + ", reason: " + diags);
                    }    
                    System.out.println("Discard the session.");
                    sessionMBean.discardSession(mySessionName);
                    return false;
                }
                // Activation happens only on this path.
                sessionMBean.activateSession(mySessionName, "Auto publish of MTP artifacts");
            } catch (Exception e) {
                // The session is discarded before rethrowing, so no half-finished session remains.
                // The exception still reaches doImportOSBProject, which reports it and returns
                // false.
                sessionMBean.discardSession(mySessionName);
                throw e;
            }
            System.out.println("Project imported!");
            return true;
        } finally {
            myConnection.close();
        }
    }

    public boolean doImportOSBProject(String host, int port, String wluser, String wlpass) {

        // Any exception, including one thrown while connecting, is printed and reported as false,
        // so callers only see a boolean.
        boolean result = false;
        try {

            result = importOSBProject(host, port, wluser, wlpass);
            System.out.println("INFO: Successfully imported OSB project.");

        } catch (Exception me) {

            me.printStackTrace();
            System.out.println("ERROR: Failed to import OSB project. Reason: " +
                               me.getMessage());
            result = false;
        }
        return result;
    }

    private javax.management.remote.JMXConnector initConnection(String host, int port,
                                                                String xuser,
                                                                String xpass) throws  MalformedURLException, IOException {
        String protocol = "t3";

        String jndiroot = "/jndi/";

        javax.management.remote.JMXServiceURL serviceURL =
            new javax.management.remote.JMXServiceURL(protocol, host, port,
                                                      jndiroot +
                                                      "weblogic.management.mbeanservers.domainruntime");
        // The user and password travel as JNDI principal and credentials. The provider package
        // tells JMXConnectorFactory where to find the connector for the t3 protocol.
        java.util.Hashtable h = new java.util.Hashtable();
        h.put("java.naming.security.principal", xuser);
        h.put("java.naming.security.credentials", xpass);
        h.put("jmx.remote.protocol.provider.pkgs",
                  "weblogic.management.remote");

        return javax.management.remote.JMXConnectorFactory.connect(serviceURL,
                                                            h);

    }

    // @jarpath path of the jar to be imported.
    public byte[] readBinaryFile(String jarpath) {
        byte[] theContent = null;
        byte[] zipFileContent = null;


        File myFile = new File(jarpath);
        if (myFile == null || !myFile.exists() || myFile.isDirectory()) {
            return null;
        } else {

            FileInputStream myFileInputStream = null;
            try {
                myFileInputStream = new FileInputStream(myFile);
                if (myFileInputStream == null) {
                    return null;
                }
            } catch (FileNotFoundException myEx) {
                System.out.println("ERROR: FileNotFoundException: " +
                                   myEx.getMessage());
                return null;
            }

            // Try-with-resources closes the stream on every exit, including the early null returns
            // inside the block.
            try (FileInputStream stream = myFileInputStream) {
                int fSize = stream.available();
                zipFileContent = new byte[fSize];
                if (zipFileContent == null) {
                    return null;
                }
                int bytesRead =
                    stream.read(zipFileContent, 0, fSize);
                if (bytesRead != fSize) {
                    return null;
                }

                theContent = zipFileContent;
            } catch (IOException myEx) {
                System.out.println("ERROR: IOException: " + myEx.getMessage());
                return null;
            }

        }
        return theContent;
    }

    public static void main(String args[]) throws Exception {
        String jar, host, user, passwd, txn;
        Integer portInt = null;
        int port;

        // Exactly six arguments are required, in the order shown in the usage line; any other
        // count prints that line and exits with -1.
        if (args.length != 6) {
            System.out.println("ImportToAlsbDomain jarName hostName port user password txn");
            System.exit(-1);
        }

        jar=args[0];
        host=args[1];
        String portStr=args[2];
        user=args[3];
        passwd=args[4];
        txn=args[5];

        try {
            // A port that is not an integer also exits with -1, before any connection is
            // attempted.
            portInt = new Integer(portStr);
        } catch (NumberFormatException e) {
            System.out.println("NumberFormatException: " + e);
            System.exit(-1);
        }

        port = portInt;

        ImportToALSBDomain import2ALSB = new ImportToALSBDomain();
        import2ALSB.setImportJar(jar);
        import2ALSB.setTransactionName(txn);
        // The outcome printed here comes only from the boolean result; details of a failure were
        // already printed inside doImportOSBProject.
        if (import2ALSB.doImportOSBProject(host, port, user, passwd)) {
            System.out.println("Import succeeded");
        } else {
            System.out.println("Import failed");
        }
    }
}
