/*
 * Builds the generated artifacts for one transaction. It produces data view classes and schemas
 * from one or two copybooks, then moves them from the working directory into a source tree under
 * baseDirectory. It loads optional serialized union data, generates mapper sources from it, and
 * compiles the source tree into baseDirectory/build. Whether one copybook or two are used is
 * decided by isSameInOutCopybook, and that choice selects the file names at every step.
 */
package com.oracle.mtp.core;

import com.oracle.mtp.common.MtpException;
import com.oracle.mtp.egen.EGenHelper;
import com.oracle.mtp.egen.MapperGenerator;
import com.oracle.mtp.pack.AntHelper;
import com.oracle.mtp.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;

public class MtpGenerator extends MtpProcessor{

	public MtpGenerator(MtpConfigDO config) {
		super(config);
	}

	private void generateJava() throws MtpException {

		// With one copybook, one record is generated. For example, trxName "PAY" and package
		// "com.x" give the class com.x.PAYRecord. With two copybooks, the classes are
		// com.x.PAYInRecord and com.x.PAYOutRecord.
		if(model.isSameInOutCopybook()){
			EGenHelper.generateDataView(model.getTrxName(), model.getPackageName() + "." + model.getTrxName() + "Record", model.getInputCopybookFileName(), model.getNamespace(), model.getCodepage());
		} else {
			EGenHelper.generateDataView(model.getTrxName() + "In", model.getPackageName() + "." + model.getTrxName() + "InRecord", model.getInputCopybookFileName(), model.getNamespace(), model.getCodepage());
			EGenHelper.generateDataView(model.getTrxName() + "Out", model.getPackageName() + "." + model.getTrxName() +  "OutRecord", model.getOutputCopybookFileName(), model.getNamespace(), model.getCodepage());
		}

		//Create directories to put the generated and user provided code
		try {

			// Dots in the package become folders. For example, base "/w" and package "com.x" give
			// /w/src/com/x.
			Path packagePath = FileSystems.getDefault().getPath(model.getBaseDirectory() + "/src/" + model.getPackageName().replace('.', '/'));
			try {
			    Files.createDirectories(packagePath);
		  	} catch (FileAlreadyExistsException x) {
		    	// ok, already exists
		  	}

			Path assetsPath = FileSystems.getDefault().getPath(model.getBaseDirectory() + "/src/osb/assets");
			try {
			    Files.createDirectories(assetsPath);
		  	} catch (FileAlreadyExistsException x) {
		    	// ok, already exists
		  	}

			//move generated files to the target directories
			if(model.isSameInOutCopybook()){
				// The generated files are taken from the current working directory, so these names
				// must match what generateDataView wrote there.
				FileUtils.moveFile(new File(model.getTrxName() + "Record.java"), packagePath);
				FileUtils.moveFile(new File(model.getTrxName() + "RecordHelper.java"), packagePath);
				FileUtils.moveFile(new File(model.getTrxName() + "Record.xsd"), assetsPath);
			} else {
				FileUtils.moveFile(new File(model.getTrxName() + "InRecord.java"), packagePath);
				FileUtils.moveFile(new File(model.getTrxName() + "OutRecord.java"), packagePath);
				FileUtils.moveFile(new File(model.getTrxName() + "InRecordHelper.java"), packagePath);
				FileUtils.moveFile(new File(model.getTrxName() + "OutRecordHelper.java"), packagePath);
				FileUtils.moveFile(new File(model.getTrxName() + "InRecord.xsd"), assetsPath);
				FileUtils.moveFile(new File(model.getTrxName() + "OutRecord.xsd"), assetsPath);
			}

			HashSet<String> inXlateDataSet = null;
			HashSet<String> outXlateDataSet = null;

			// The union data is optional. A null or empty name skips loading, and a missing file
			// only warns and leaves the set null. Other read failures, such as a corrupt stream or
			// an unknown class, reach the outer catch.
			if( model.getInputUnionDataFileName() != null && !model.getInputUnionDataFileName().isEmpty()){
				try (ObjectInputStream obstream = 
						new ObjectInputStream(new FileInputStream(model.getInputUnionDataFileName()))) {
						inXlateDataSet = (HashSet<String>) obstream.readObject();
				}catch (FileNotFoundException e) {
					System.err.println("Warning: could not open input Union resolution data file: " + model.getInputUnionDataFileName());
				}
			}
			if( model.getOutputUnionDataFileName() != null && !model.getOutputUnionDataFileName().isEmpty()){
				try (ObjectInputStream obstream = 
						new ObjectInputStream(new FileInputStream(model.getOutputUnionDataFileName()))) {
					outXlateDataSet = (HashSet<String>) obstream.readObject();
				}catch (FileNotFoundException e) {
					System.err.println("Warning: could not open output Union resolution data file: " + model.getOutputUnionDataFileName());
				}
			}

			if(model.isSameInOutCopybook()){
				// With one copybook, a single mapper with an empty suffix gets both sets. With
				// two, the "In" mapper gets only the input set and the "Out" mapper only the
				// output set.
				new MapperGenerator().generateMapper(packagePath.toString(), model.getTrxName(), model.getPackageName(), "", inXlateDataSet, outXlateDataSet);
			} else {
				MapperGenerator mapperGenerator = new MapperGenerator();
				mapperGenerator.generateMapper(packagePath.toString(), model.getTrxName(), model.getPackageName(), "In", inXlateDataSet, null);
				mapperGenerator.generateMapper(packagePath.toString(), model.getTrxName(), model.getPackageName(), "Out", null, outXlateDataSet);
			}
		} catch (Exception e) {
			// Every failure in this block is printed and rethrown as an MtpException carrying only
			// the message. MtpConsole then stops before publishing.
			e.printStackTrace();
			System.err.println("Creating source and generate egen artifacts and directories.");
			throw new MtpException(e.getMessage());
		}

		//Lets compile all the java components.
		new AntHelper().compileAll(model.getBaseDirectory() + "/src", model.getBaseDirectory() + "/build", model.getLibDirectory(), model.getJavaHome());
	}

	@Override
	public void execute() throws MtpException {
		// Generation is the whole of this step's work.
		generateJava();
	}

}
