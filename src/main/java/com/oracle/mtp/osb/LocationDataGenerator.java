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

/**
 * LocationDataGenerator generates two location data files that are required to be part of the OSB jar file
 * that is imported into the OSB domain.
 */
public class LocationDataGenerator {
    
    /**
     * These values select only the output file name. Any other value throws before a file is
     * opened.
     */
    public static final int LOCATION_DATA_PROJECT_TYPE = 1;
    public static final int LOCATION_DATA_FOLDER_TYPE = 2;
    
    private Configuration config = new Configuration();
    
    public LocationDataGenerator() {

        config.setClassForTemplateLoading(this.getClass(),"/com/oracle/mtp/templates/");     
        config.setObjectWrapper(new DefaultObjectWrapper());
    }
    
    /**
     * Generates one OSB location data file of the given type.
     * @param outDir the output directory to generate the files to.
     * @param type the type of file to generate. it can be either PROJECT or FOLDER.
     * @throws MtpException exception thrown when an error is reported.
     */
    public void generate(String outDir, int type) throws MtpException {

        // The model is empty, so both types render the same template output and differ only in
        // file name.
        HashMap root = new HashMap();
        String name = null;
        switch(type) {
        case LOCATION_DATA_PROJECT_TYPE:
            // This produces "_projectdata.LocationData", and the folder type produces
            // "_folderdata.LocationData", both in outDir.
            name = "_projectdata";
            break;
            
        case LOCATION_DATA_FOLDER_TYPE:
            name = "_folderdata";
            break;
        
        default:
            throw new MtpException("Location data type unknown!!!");
        }
        try { 
            // The template is loaded only after the type has been validated, so an unknown type
            // never touches the template or the file system.
            Template temp = config.getTemplate("osb_location_data.ftl");
       
            // create an output stream in the output directory
            FileOutputStream fos = new FileOutputStream(outDir + "/" + name + ".LocationData");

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
