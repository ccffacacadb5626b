/*
 * Keeps the running plugin instance in a static field that start sets and stop clears, so
 * getDefault returns null before start and after stop; getResourceMap builds a new ResourceMap for
 * the given project on each call.
 */
package ixlerix;

import org.eclipse.core.resources.IProject;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {

	/* 共有インスタンス */
	private static Activator plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}

	/* 呼び出し時点のプロジェクトのリソースマップを返す */
	public ResourceMap getResourceMap(IProject project) {
		return new ResourceMap(project);
	}

}
