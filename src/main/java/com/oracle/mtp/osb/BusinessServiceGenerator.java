package com.oracle.mtp.osb;

import com.oracle.mtp.common.MtpException;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * Generates one .BusinessService file per transaction from the osb_business.ftl template.
 */
public class BusinessServiceGenerator {
    
    private Configuration config = new Configuration();
    
    public BusinessServiceGenerator() {

        // Templates are loaded from the classpath package path, so they must be packaged with
        // these classes.
        config.setClassForTemplateLoading(this.getClass(),"/com/oracle/mtp/templates/");     
        config.setObjectWrapper(new DefaultObjectWrapper());
    }
    
    /**
     * Generates the business service. The business services are using the jca binding and
     * are specific to tuxedo
     * @param outDir the destination directory to generate the .businessservice files.
     * @param trxName the name of the transaction.
     * @param resourceName the name of the TUXWS resource
     * @param remoteName the name of the Tuxedo remote name that will be used in the weblogic tuxedo jca binding.
     * @param tuxedoRemoteDomain the name of the Tuxedo Remote Domain that will be used in the weblogic tuxedo jca binding.
     * @param tuxedoNetAddr the network address of the tuxedo domain.
     * @param osbLocalDomain the name of the osb local domain.
     * @param osbNetAddr the network address that the osb service will be connecting from.
     * @param weblogicTarget the name of the target to deploy the jca adapter to.
     * @throws MtpException exception reported on error.
     */
    public void generateBusiness(String outDir, String trxName, String resourceName,String remoteName,
                                 String tuxedoRemoteDomain,String tuxedoNetAddr,
                                 String osbLocalDomain,String osbNetAddr,String weblogicTarget) throws MtpException {

        // trxName is not put into the template model. It only sets the output file name.
        Map root = new HashMap();

        root.put("resourceName", resourceName);
        root.put("remoteName", remoteName);
        root.put("tuxedoRemoteDomain", tuxedoRemoteDomain);
        root.put("tuxedoNetAddr", tuxedoNetAddr);
        root.put("osbLocalDomain", osbLocalDomain);
        root.put("osbNetAddr", osbNetAddr);
        root.put("weblogicTarget", weblogicTarget);

        // The file is named bsvc + trxName + ".BusinessService", for example
        // bsvcACCT.BusinessService. This name must match the "trx_<ws>/assets/bsvc<trx>"
        // references built in ExportInfoGenerator and ProxyServiceGenerator.
        try { 
            Template temp = config.getTemplate("osb_business.ftl");
       
            // create an output stream in the output directory
            FileOutputStream fos = new FileOutputStream(outDir + "/bsvc" + trxName + ".BusinessService");

            try (Writer writer = new OutputStreamWriter(fos)) {
                temp.process(root, writer);
                writer.flush();
            }
        } catch (IOException exp) {
            System.out.println("Unable to write output file " + exp);
            throw new MtpException(exp.getMessage());
        } catch(TemplateException tempExp) {
            System.out.println("Unable to process template " + tempExp);
            throw new MtpException(tempExp.getMessage());
        }    
    }
}
