/*
 * Runs the publishing stage for a configured model. `execute` calls four steps in a fixed order:
 * generate the WSDL, generate the OSB business and proxy services, generate the record schemas,
 * ExportInfo and location data and pack them all, and finally import the packed project into a
 * running OSB domain. Every step reads the inherited `model` and writes under its base directory,
 * mostly into `src/osb/assets`. Any failure surfaces as an `MtpException`, and a failure stops the
 * remaining steps.
 */
package com.oracle.mtp.core;

import com.oracle.mtp.common.MtpException;
import com.oracle.mtp.osb.BusinessServiceGenerator;
import com.oracle.mtp.osb.ExportInfoGenerator;
import com.oracle.mtp.osb.LocationDataGenerator;
import com.oracle.mtp.osb.ProxyServiceGenerator;
import com.oracle.mtp.osb.WsdlGenerator;
import com.oracle.mtp.osb.XsdImportReadyGenerator;
import com.oracle.mtp.pack.AntHelper;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * MtpPublisher is the main class that controls the processing of
 * model post OSGen processing.
 */
public class MtpPublisher extends MtpProcessor {

    /**
     * The model is handed to `MtpProcessor`, which keeps it as the `model` field that every step
     * here reads.
     */
    public MtpPublisher(MtpConfigDO mtpModel) {
        super(mtpModel);
    }

    /** Generates the record schemas, the ExportInfo file and the location data
     * files into the osb assets directory and packs all artifacts.
     * @throws MtpException exception reported when any errors occur.
     */
    private void packArtifacts() throws MtpException {
        // Writes the record schemas for each transaction into the assets directory, which
        // `generateWsdl` and `generateOsb` already created, so this step must run after them.
        for(String trxName : model.getTrxNames()) {

           // With one shared copybook, transaction "ACCT" gets a single `ACCTRecord.xsd` built for
           // "ACCT". Otherwise it gets `ACCTInRecord.xsd` for "ACCTIn" and `ACCTOutRecord.xsd` for
           // "ACCTOut".
           if( model.isSameInOutCopybook() ) {
               XsdImportReadyGenerator xsdGenerator = new XsdImportReadyGenerator(model.getBaseDirectory() +
                                                                                    "/src/osb/assets");
               xsdGenerator.generateXsd(model.getBaseDirectory() + "/src/osb/assets", trxName + "Record.xsd",
                                          trxName,model.getNamespace());
           } else {
               XsdImportReadyGenerator xsdGenerator = new XsdImportReadyGenerator(model.getBaseDirectory() +
                                                                                    "/src/osb/assets");
               xsdGenerator.generateXsd(model.getBaseDirectory() + "/src/osb/assets", trxName + "InRecord.xsd",
                                          trxName + "In",model.getNamespace());
               xsdGenerator.generateXsd(model.getBaseDirectory() + "/src/osb/assets", trxName + "OutRecord.xsd",
                                           trxName + "Out",model.getNamespace());

           }
        }
        // Uses the same transaction list and copybook flag as the schema loop above, so ExportInfo
        // is built from the same transactions and the same single or in/out choice.
        ExportInfoGenerator exportInfoGenerator = new ExportInfoGenerator();
        exportInfoGenerator.generateExportInfo(model.getBaseDirectory() + "/src/osb/assets",model.getWsName(), model.getTrxNames(),
                                               model.isSameInOutCopybook());

        // Writes two location data files, one of the project type and one of the folder type, into
        // the assets directory.
        LocationDataGenerator locationDataGenerator = new LocationDataGenerator();
        locationDataGenerator.generate(model.getBaseDirectory() + "/src/osb/assets",LocationDataGenerator.LOCATION_DATA_PROJECT_TYPE);
        locationDataGenerator.generate(model.getBaseDirectory() + "/src/osb/assets",LocationDataGenerator.LOCATION_DATA_FOLDER_TYPE);

        // Packs from the build directory and the assets, writing to the artifacts directory. The
        // config directory is resolved one level above the base directory.
        AntHelper antHelper = new AntHelper();
        antHelper.packAll(model.getWsName(), model.getBaseDirectory() + "/artifacts", model.getBaseDirectory() + "/build",
                          model.getBaseDirectory() + "/src/osb/assets",model.getBaseDirectory() + "/../config");
    }
    /**
     * Import the generated project to running domain.
     * @throws MtpException all errors are caught and a MtpException is thrown for further processing
     */
    private void publishToOsb() throws MtpException {
        // These sentinels are overwritten by the parsed URL; the -1 port is later checked as a
        // failure.
        String osbHostName = null;
        int portNo = -1;
        /* First check if we can deploy to OSB */
        boolean publish = model.isPublishToOSB();
        // When publishing is off, the method returns before any URL, user or password checks, so
        // missing OSB settings are accepted.
        if (!publish) {
            /* So no OSB  to deploy */
            System.out.println("INFO: No auto publish to OSB.");
            return;
        }

        // The web service name is lowercased for both the jar name and the transaction name. For
        // example, base "/w" and name "Acct" give "/w/artifacts/acct_osb.jar".
        String wsName = model.getWsName().toLowerCase();
        String importJar = model.getBaseDirectory() + "/artifacts/" + wsName + "_osb.jar";
        String osbUrl = model.getOsbUrl();
        String osbUser = model.getOsbUser();
        String osbPwd = model.getOsbPwd();

        /* First parse the URL */
        if (osbUrl == null || osbUrl.length() == 0) {
            // A null or empty URL fails here before `new URL` is tried.
            String errString = "ERROR: Invalid URL specified." + "(" + osbUrl + ")";
            System.err.println(errString);
            throw new MtpException(errString);
        }

        try {
            URL url = new URL(osbUrl);
            osbHostName = url.getHost();
            portNo = url.getPort();
            if ((osbHostName == null || osbHostName.length() == 0) ||
                (portNo == -1)) {
                String errString = "ERROR: No host name or port specified.";
                throw new MtpException(errString);
            }
        } catch (MalformedURLException mue) {
            // A malformed URL is rethrown as an `MtpException` with the parser's reason appended.
            String errString = "ERROR: Malformed URL." + "(reason: " + mue.getMessage() + ")";
            throw new MtpException(errString);
        }

        // User and password are checked only after the URL passes, so the first invalid setting in
        // that order is the one reported.
        if (osbUser == null || osbUser.length() == 0) {
            String errString = "ERROR: Invalid user name specified.";
            System.err.println(errString);
            throw new MtpException(errString);
        }

        if (osbPwd == null || osbPwd.length() == 0) {
            String errString = "ERROR: No Password specified.";
            System.err.println(errString);
            throw new MtpException(errString);
        }
        
        // The jar path and lowercased name are set before the import, which gets the parsed host
        // and port with the credentials.
        ImportToALSBDomain importToALSBDomain = new ImportToALSBDomain();
        importToALSBDomain.setImportJar(importJar);
        importToALSBDomain.setTransactionName(wsName);
        boolean importSuccess = importToALSBDomain.doImportOSBProject(osbHostName, portNo,
                                                                      osbUser, osbPwd);
        // A false result from the import becomes an `MtpException`, so `execute` reports the
        // failure.
        if (importSuccess) {
            System.out.println("Successfully published to OSB.");
        } else {
            String errString = "Failed to publish to OSB.";
            System.err.println(errString);
            throw new MtpException(errString);
        }


    }

    /**
     * Generates the wsdl for this web service.
     * @throws MtpException thrown when an error occurs during the generation stage.
     */
    private void generateWsdl() throws MtpException {
        File destDir = null;
        try {
            destDir = new File(model.getBaseDirectory() + "/src/osb/assets");
            // `mkdirs` also creates missing parents. Its boolean result is ignored, so an existing
            // directory is accepted.
            destDir.mkdirs();
        } catch (Exception exp) {
            exp.printStackTrace();
            System.err.println("Creating source osb directories.");
            throw new MtpException(exp.getMessage());
        }
        // The WSDL covers all transactions of the web service and follows the same copybook flag
        // as the other generators.
        WsdlGenerator wsdlGenerator = new WsdlGenerator();
        wsdlGenerator.generateWsdl(destDir.getPath(), model.getWsName(),model.getTrxNames(),
            model.getNamespace(),model.isSameInOutCopybook());
        
    }

    /**
     * Generate the relevant objects to the osb assets directory: a business
     * service for each transaction and the proxy service of the web service.
     * @throws MtpException exception for any failures during generation.
     */
    private void generateOsb() throws MtpException {
        File destDir = null;
        try {
            destDir = new File(model.getBaseDirectory() + "/src/osb/assets");
            destDir.mkdirs();
        } catch (Exception exp) {
            exp.printStackTrace();
            System.err.println("Creating source osb directories.");
            throw new MtpException(exp.getMessage());
        }

        // The resource, remote, domain and address lists are read by the same index as the
        // transaction names. Each must hold at least as many entries as there are transactions, or
        // `get` throws `IndexOutOfBoundsException`.
        for (int index = 0; index < model.getTrxNames().size(); index++) {
            String trxName = model.getTrxNames().get(index);
            String resourceName = model.getTrxResourceNames().get(index);
            String remoteName = model.getTrxRemoteNames().get(index);
            String tuxedoRemoteDomain = model.getTuxRemoteDomains().get(index);
            String tuxedoNetAddr = model.getTuxNetAddrs().get(index);
            String osbLocalDomain = model.getOsbLocalDomains().get(index);
            String osbNetAddr = model.getOsbNetAddrs().get(index);


            BusinessServiceGenerator businessGenerator = new BusinessServiceGenerator();
            businessGenerator.generateBusiness(destDir.getPath(), trxName,resourceName,remoteName,
                                               tuxedoRemoteDomain,tuxedoNetAddr,
                                               osbLocalDomain,osbNetAddr,model.getWlTarget());
        }
        // One proxy service is generated for the whole web service after all the per-transaction
        // business services.
        ProxyServiceGenerator proxyServiceGenerator = new ProxyServiceGenerator();
        proxyServiceGenerator.generateProxy(destDir.getPath(), model.getWsName(),model.getTrxNames(),
                                            model.getPackageName(),model.getNamespace(),model.isSameInOutCopybook());
    }

    /**
     * Start Main processing stage to generate out all the files
     * and publish to OSB.
     * @throws MtpException  exception thrown when an error occurs at any step.
     */
    @Override
    public void execute() throws MtpException {
        // The order matters: the first two steps create the assets directory, packing uses the
        // files the earlier steps produced, and publishing imports from the artifacts directory
        // packing writes to.
        generateWsdl();
        generateOsb();
        packArtifacts();
        publishToOsb();
    }
}
