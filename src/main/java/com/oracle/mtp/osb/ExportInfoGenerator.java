/*
 * Writes the `ExportInfo` file of the OSB project into a given directory. XML fragments are built
 * as strings per transaction: schema entries, business service entries and `extrefs` properties. A
 * template is then picked by the single flag and filled with them. Template or write errors are
 * printed and rethrown as `MtpException`.
 */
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
import java.util.List;
import java.util.Map;

/**
 * ExportInfoGenerator generates an export info file that is part of the osb project that is
 * bundled into a jar that is exported into OSB for deployment.
 */
public class ExportInfoGenerator {
    /**
     * Templates load from the classpath package given in the constructor.
     */
    private Configuration config = new Configuration();
    
    public ExportInfoGenerator() {

        config.setClassForTemplateLoading(this.getClass(),"/com/oracle/mtp/templates/");     
        config.setObjectWrapper(new DefaultObjectWrapper());
    }
    
    /**
     * Fills one of two templates with the web service name, its lowercase form and five
     * concatenated fragment strings. An empty `trx` list leaves all five fragments empty.
     */
    public void generateExportInfo(String outDir, String wsName, List<String> trx, boolean single) throws MtpException {

        // Fragments start empty and grow by one block per transaction, in list order.
        String in = "";
        String out = "";
        String bsvc = "";
        String bsvcExtRefs = "";
        String recordExtRefs = "";
        Map root = new HashMap();
        root.put("wsName", wsName);
        root.put("wsNameLowercase", wsName.toLowerCase());
        
        // For wsName "Bank" and transaction "ACCT", the schema entries get instance ids
        // "trx_Bank/assets/ACCTInRecord" and "trx_Bank/assets/ACCTOutRecord". The business service
        // entry gets "trx_Bank/assets/bsvcACCT" with jar entry
        // "trx_Bank/assets/bsvcACCT.BusinessService".
        for(String trxName: trx) {

            in += "  <imp:exportedItemInfo instanceId=\"trx_" + wsName + "/assets/" + trxName + "InRecord\" typeId=\"XMLSchema\" xmlns:imp=\"http://www.bea.com/wli/config/importexport\">\n" +
      "    <imp:properties>\n" +
      "      <imp:property name=\"representationversion\" value=\"0\"/>\n" +
      "      <imp:property name=\"dataclass\" value=\"com.bea.wli.sb.resources.config.impl.SchemaEntryDocumentImpl\"/>\n" +
      "      <imp:property name=\"isencrypted\" value=\"false\"/>\n" +
      "      <imp:property name=\"jarentryname\" value=\"trx_" + wsName + "/assets/" + trxName + "InRecord.XMLSchema\"/>\n" +
      "    </imp:properties>\n" +
      "  </imp:exportedItemInfo>\n";

            out += "  <imp:exportedItemInfo instanceId=\"trx_" + wsName + "/assets/" + trxName + "OutRecord\" typeId=\"XMLSchema\" xmlns:imp=\"http://www.bea.com/wli/config/importexport\">\n" +
      "    <imp:properties>\n" +
      "      <imp:property name=\"representationversion\" value=\"0\"/>\n" +
      "      <imp:property name=\"dataclass\" value=\"com.bea.wli.sb.resources.config.impl.SchemaEntryDocumentImpl\"/>\n" +
      "      <imp:property name=\"isencrypted\" value=\"false\"/>\n" +
      "      <imp:property name=\"jarentryname\" value=\"trx_" + wsName + "/assets/" + trxName + "OutRecord.XMLSchema\"/>\n" +
      "    </imp:properties>\n" +
      "  </imp:exportedItemInfo>\n";            
  
            bsvc += "  <imp:exportedItemInfo instanceId=\"trx_" + wsName + "/assets/bsvc" + trxName + "\" typeId=\"BusinessService\" xmlns:imp=\"http://www.bea.com/wli/config/importexport\">\n" +
      "    <imp:properties>\n" +
      "      <imp:property name=\"representationversion\" value=\"3000\"/>\n" +
      "      <imp:property name=\"dataclass\" value=\"com.bea.wli.sb.services.impl.ServiceDefinitionImpl\"/>\n" +
      "      <imp:property name=\"isencrypted\" value=\"false\"/>\n" +
      "      <imp:property name=\"jarentryname\" value=\"trx_" + wsName + "/assets/bsvc" + trxName + ".BusinessService\"/>\n" +
      "    </imp:properties>\n" +
      "  </imp:exportedItemInfo>\n";

            // Each reference uses `$` separators instead of `/`, for example
            // "BusinessService$trx_Bank$assets$bsvcACCT".
            bsvcExtRefs += "      <imp:property name=\"extrefs\" value=\"BusinessService$trx_" + wsName + "$assets$bsvc" +
            trxName + "\"/>\n";

            // Every transaction adds two schema references, In then Out, so n transactions give 2n
            // `extrefs` lines.
            recordExtRefs += "      <imp:property name=\"extrefs\" value=\"XMLSchema$trx_" + wsName + "$assets$" +
            trxName + "InRecord\"/>\n";

            recordExtRefs += "      <imp:property name=\"extrefs\" value=\"XMLSchema$trx_" + wsName + "$assets$" +
            trxName + "OutRecord\"/>\n";
           
        }
        
        // Both In and Out fragments are put into the model regardless of `single`; only the
        // template choice below depends on it.
        root.put("inRecordExport", in);
        root.put("outRecordExport", out);
        root.put("bsvc", bsvc);
        root.put("bsvcExtrefs", bsvcExtRefs);
        root.put("recordExtrefs",recordExtRefs);
        

        try { 
            Template temp;
            // `single` selects `osb_export_info_single.ftl`, otherwise
            // `osb_export_info_double.ftl`. Both read from the same model map.
            if( single )
                temp = config.getTemplate("osb_export_info_single.ftl");
            else
                temp = config.getTemplate("osb_export_info_double.ftl");
       
            // create an output stream in the output directory
            FileOutputStream fos = new FileOutputStream(outDir + "/ExportInfo");

            // The output name is always "ExportInfo" with no extension, overwriting any earlier
            // file in `outDir`.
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
