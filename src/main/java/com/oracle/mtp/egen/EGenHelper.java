package com.oracle.mtp.egen;

import com.bea.dmd.cobol.DataParser;
import com.bea.dmd.dataview.DataViewGenerator;
import com.bea.dmd.symbol.SymbolTable;
import com.bea.dmd.xml.GenerateSchema2;
import com.bea.jam.egen.HelperGenerator;
import com.oracle.mtp.common.MtpException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class EGenHelper {

    public EGenHelper() {
        super();
    }
    
    /**
     * This parses the COBOL source at fileWithPath, generates the data view and helper into
     * outDir, and writes a schema whose root is map + "Record". For example, map "ACCTIn" gives
     * ACCTInRecord.xsd. Only IOException is turned into an MtpException.
     */
    public static void generateDataView(String map, String outDir, String fileWithPath, String nameSpace,String useCwa) throws MtpException {
            
       try {
           DataParser dp = new DataParser(new PrintWriter(System.err, true));

           dp.setSourceName(fileWithPath);
           SymbolTable trxSymbolTable = dp.parse(new FileReader(fileWithPath));

           // The source name and date are attached only when parsing returned a symbol table.
           if (trxSymbolTable == null) {
               System.err.println("Parse failed on [" + fileWithPath + "].");
           } else {
               trxSymbolTable.setSourceFileName(fileWithPath);
               trxSymbolTable.setSourceDate(new Date(new File(fileWithPath).lastModified()));
           }
           System.out.println("Generating view " + map + "...");
           DataViewGenerator dvg = new DataViewGenerator("egencobol", outDir, fileWithPath);
           dvg.generate(trxSymbolTable, useCwa);

           HelperGenerator hg = new HelperGenerator("egencobol", outDir, fileWithPath);
           hg.generate(trxSymbolTable);
           
           // The schema file path is map + "Record.xsd" as given. It is not joined with outDir.
           GenerateSchema2 gs = new GenerateSchema2(new FileWriter(map + "Record.xsd"));
           gs.setFlags(1);
           gs.setNamespace(nameSpace);
           gs.generate(trxSymbolTable, map + "Record");       
       } catch (IOException ioe) {
           System.err.println("An error occured while generating " + map + ": " + ioe.getMessage());
           throw new MtpException(ioe.getMessage());
       }    
    }
}
