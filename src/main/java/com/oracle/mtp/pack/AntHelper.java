/*
 * Runs the Ant build file at $TUXDIR/udataobj/MTP_config/osb_build.xml from inside the program.
 * Each method creates a fresh Project, sets its properties, attaches a console logger at INFO
 * level, parses the file and runs one target: packAll runs the default target and compileAll runs
 * "compile". Both follow the same order: fireBuildStarted, init, register the project helper,
 * parse, execute and fireBuildFinished. A BuildException is reported to the listeners and rethrown
 * as MtpException.
 */
package com.oracle.mtp.pack;

import com.oracle.mtp.common.MtpException;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

public class AntHelper {
	
	public void packAll(String tuxService, String artifactsDir,
			String osbPojos, String osbAssets, String config)
			throws MtpException {
		
		// create an object for Ant
		Project p = new Project();
			
		// properties required to pack everything
		p.setProperty("dest.artifacts.dir", artifactsDir);
		p.setProperty("src.dir.osb.pojos", osbPojos);
		p.setProperty("src.dir.osb.assets", osbAssets);
		p.setProperty("trxName", tuxService);
		// For example, "TRX1" becomes "trx1"; toLowerCase uses the default locale.
		p.setProperty("trxNameLowercase", tuxService.toLowerCase());
	
		// setup logger
		DefaultLogger def = new DefaultLogger();
		def.setErrorPrintStream(System.err);
		def.setOutputPrintStream(System.out);
		// At MSG_INFO the logger shows info, warning and error messages and hides verbose and
		// debug output.
		def.setMessageOutputLevel(Project.MSG_INFO);
		p.addBuildListener(def);
	
		// pack everything
		File buildFile = new File(System.getenv("TUXDIR") + "/udataobj/MTP_config/osb_build.xml");
		// As a user property, ant.file takes precedence over any property the build file tries to
		// set with the same name.
		p.setUserProperty("ant.file" , buildFile.getAbsolutePath());
	
		try {
			p.fireBuildStarted();
			// init loads Ant's default task and type definitions, which parsing needs.
			p.init();
			
			// parse and execute the build file
			ProjectHelper projectHelper = ProjectHelper.getProjectHelper();
			// Registering the helper under this reference lets tasks such as import parse further
			// files with it.
			p.addReference("ant.projectHelper", projectHelper);
			projectHelper.parse(p, buildFile);
			// The target named by the build file's default attribute is run.
			p.executeTarget(p.getDefaultTarget());  // just execute the default
			
			p.fireBuildFinished(null);
			
		} catch (BuildException e) {
			// Passing the exception lets the logger print the failure before it is rethrown.
			p.fireBuildFinished(e);
			
			throw new MtpException(e.getMessage());
		}
        
	}

	/**
	 * Compiles sources from sourceDir into targetDir against jars in dependencyDir by running the
	 * "compile" target of the same build file.
	 */
	public void compileAll(String sourceDir, String targetDir,
			String dependencyDir, String javaHome)
			throws MtpException {

		// create an object for Ant
		Project p = new Project();
			
		// properties required to compile everything
		p.setProperty("src.dir", sourceDir);
		p.setProperty("classes.dir", targetDir);
		p.setProperty("lib.dir", dependencyDir);
		// my.java.home passes javaHome to the build file, presumably for use by the compile
		// target.
		p.setProperty("my.java.home", javaHome);
	
		// setup logger
		DefaultLogger def = new DefaultLogger();
		def.setErrorPrintStream(System.err);
		def.setOutputPrintStream(System.out);
		def.setMessageOutputLevel(Project.MSG_INFO);
		p.addBuildListener(def);
	
		// compile everything
		File buildFile = new File(System.getenv("TUXDIR") + "/udataobj/MTP_config/osb_build.xml");
		p.setUserProperty("ant.file" , buildFile.getAbsolutePath());
	
		try {
			p.fireBuildStarted();
			p.init();
			
			// parse and execute the build file
			ProjectHelper projectHelper = ProjectHelper.getProjectHelper();
			p.addReference("ant.projectHelper", projectHelper);
			projectHelper.parse(p, buildFile);
			// Unlike packAll, this names the target explicitly, so it runs whatever the build
			// file's default is.
			p.executeTarget("compile");
			
			p.fireBuildFinished(null);
			
		} catch (BuildException e) {
			p.fireBuildFinished(e);
			
			throw new MtpException(e.getMessage());
		}
        
	}

	
}
