package ga.csys.tooling

import org.gradle.api.GradleException
import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.Task
import org.gradle.api.artifacts.DependencySubstitution
import org.gradle.api.artifacts.component.ModuleComponentSelector

class ApplyDefaults implements Plugin<Project> {
	
	void apply(Project project) {
	
	// Creates a separate JavaCompile task named utf8compile; it, the java plugin's own compile tasks
	// and javadoc read sources as UTF-8.
	project.tasks.create("utf8compile", org.gradle.api.tasks.compile.JavaCompile) {
	  options.encoding = 'UTF-8'
	}
	project.tasks.withType(org.gradle.api.tasks.compile.JavaCompile) { options.encoding = 'UTF-8' }
	project.tasks.withType(org.gradle.api.tasks.javadoc.Javadoc) { options.encoding = 'UTF-8' }
	
	project.tasks.create(CopyLibsTask.NAME, CopyLibsTask)
	
	// A cache time of zero makes every resolution check again for changed modules, such as
	// snapshots, instead of using cached copies.
	project.getConfigurations().all {
		resolutionStrategy.cacheChangingModulesFor 0 , 'seconds'
	}
	
	project.configure(project) {
	
		project.plugins.with {
			apply 'io.spring.dependency-management'
			apply 'com.dorongold.task-tree'
		}
		apply plugin: 'io.spring.dependency-management'
		apply plugin: 'java'
		apply plugin: 'maven'
		apply plugin: 'eclipse-wtp'
		apply plugin: 'project-report'
		
		// Check username and password are defined...
		if ((findProperty("ga.csys.warehouse.http.username") ?: findProperty("warehouseUsername")) == null) {
	    	
	    	// Either of two property names is accepted, and the dotted name wins when both are
	    	// set; a missing value stops configuration before any repository is declared.
	    	def msg=String.format("No username defined for warehouse - please add \"ga.csys.warehouse.http.username=...\" to ~/.gradle/gradle.properties")
	    	logger.error(msg)
	    	throw new GradleException(msg)
	    }
	    
	    if ((findProperty("ga.csys.warehouse.http.password") ?: findProperty("warehousePassword")) == null) {
	    	
	    	def msg=String.format("No password defined for warehouse - please add \"ga.csys.warehouse.http.password=...\" to ~/.gradle/gradle.properties")
	    	logger.error(msg)
	    	throw new GradleException(msg)
	    }
		
		repositories {
			maven {
				url "https://artifacts.example/teams/ecds/maven/repo" 
				
				credentials {
					// Reads the credentials in the same order as the checks above: the dotted
					// property first, then the short name as the fallback.
					username = findProperty("ga.csys.warehouse.http.username") ?: property('warehouseUsername')
					password = findProperty("ga.csys.warehouse.http.password") ?: property('warehousePassword')
				}
			}
	
			jcenter()   
	
			maven {
				url "https://jaspersoft.artifactoryonline.com/jaspersoft/third-party-ce-artifacts/"
			}
		}
		sourceCompatibility = 1.8
		targetCompatibility = 1.8
	
		configurations {
			deployerJars
		}
	
		dependencyManagement {
			imports {
				mavenBom 'ga.csys.tooling:ecds-bom:1.0.0.RELEASE'
			}
		}
	
		jar {
			// Allows more than 65535 entries in the jar
			zip64 true
		}
	
		dependencies {
			deployerJars "org.apache.maven.wagon:wagon-ssh-external:2.12"
		}
	
		// Configure Maven deployer
		uploadArchives {
			repositories {
			  mavenDeployer {
				 // Using the deployerJars configuration puts the ssh-external wagon on the
				 // deployer's classpath, which the scpexe URL below needs.
				 configuration = configurations.deployerJars
	
				 // The published artifactId is taken from the project's name property.
				 pom.artifactId = project.property('name')
	
				 // Deploy over the scpexe protocol
				 repository(url: "scpexe://artifacts.example/var/opt/webdav/artifacts-site.example/teams/ecds/maven/repo")
			  }
			}
		}
	
		// Build source jar
		Task sourcesJar = project.tasks.create('sourcesJar', org.gradle.api.tasks.bundling.Jar) {
			classifier = 'sources'
			from sourceSets.main.allSource
		}
	
		// Build javadoc jar
		Task javadocJar = project.tasks.create('javadocJar', org.gradle.api.tasks.bundling.Jar) {
			classifier = 'javadoc'
			from javadoc.destinationDir
		}
		// Javadoc must run first, because this jar only packages javadoc's output directory.
		javadocJar.dependsOn javadoc
	  
	  build.dependsOn(copyToLib)
	  build.dependsOn(sourcesJar)
	}
	
	// Starts empty and is filled only when a configuration resolves, through the substitution rule
	// below.
	project.ext.excludeList = []
	
	// Without subprojects, collect the jar names of modules from this project's own group into excludeList
	if(project.getSubprojects().size() <= 0 ) {
	   project.getConfigurations().all() { config ->
		   resolutionStrategy.dependencySubstitution.all { DependencySubstitution dependency ->
			   if(dependency.requested instanceof ModuleComponentSelector) {
				   if(dependency.requested.group == project.group) { 
					   // For example, a module foo at version 1.2 in the project's group becomes
					   // "foo-1.2.jar"; a module that is requested more than once is added more
					   // than once.
					   String libName = dependency.requested.module + "-" + dependency.requested.version + ".jar"
					   project.ext.excludeList.push(libName)
				   }
			   }
		   }
	   }
	}
	}
}
