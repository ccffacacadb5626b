/*
 * Indexes the COBOL source files of a project by their base file name. The constructor walks the
 * whole resource tree once, and get then looks names up in the result. If the walk throws a
 * CoreException, the exception is printed and the map keeps whatever was collected before it.
 */
package ixlerix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class ResourceMap {
	
	/* プロジェクト内のCOBOLリソースのファイル名からIFileを返すマップ */ 
	private Map<String, List<IFile>> map = new HashMap<>();
	private IProject project = null;
	
	public ResourceMap(IProject project) {
		this.project = project;
    	try {
    		init(project);
    	} catch (CoreException e) {
    		e.printStackTrace();
    	}
	}

	private void init(IResource resource) throws CoreException {
		switch (resource.getType()) {
		case IResource.FILE:
			if (resource.getFileExtension() != null) {
				if (resource.getFileExtension().equals("cbl") || 
					resource.getFileExtension().equals("pco") ||
					resource.getFileExtension().equals("cob")) {
						// Strips the extension, so PROG.cbl is keyed as PROG. Keys are
						// case-sensitive, and only the lower-case extensions cbl, pco and cob are
						// collected.
						String name = resource.getName().replace("." + resource.getFileExtension(), "");
						put(name, project.getFile(resource.getProjectRelativePath()));
				}
			}
			break;
		case IResource.PROJECT:
		case IResource.FOLDER:
			final IResource[] resources = ((IContainer) resource).members();
			for (int i = 0; i < resources.length; i++) {
	    		init(resources[i]);			
			}
			break;
		}

	}

	/**
	 * Files with the same base name in different folders share one list, in the order the walk
	 * found them.
	 */
	private void put(String fileName, IFile file) {

		if (!map.containsKey(fileName)) {
			map.put(fileName, new ArrayList<IFile>());
    	}
    	map.get(fileName).add(file);

	}
	
	/**
	 * Returns null, not an empty list, when no file has that name.
	 */
	public List<IFile> get(String fileName) {
		return map.get(fileName);
	}
	
}
