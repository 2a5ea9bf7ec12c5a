/*
 * Stand-in for the Puff framework's BeanFactory, which no registry serves.
 */
package com.puff.ioc;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;

public class BeanFactory {

	/**
	 * One instance of each concrete class with a no-argument constructor in the package, in a
	 * folder or a jar.
	 */
	public static void loadPackage(String pkg) {
		String path = pkg.replace('.', '/') + "/";
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		try {
			for (URL url : Collections.list(loader.getResources(path))) {
				List<String> names = new ArrayList<String>();
				if ("jar".equals(url.getProtocol())) {
					for (JarEntry entry : Collections.list(((JarURLConnection) url.openConnection()).getJarFile().entries())) {
						names.add(entry.getName());
					}
				} else {
					for (String file : new File(url.toURI()).list()) {
						names.add(path + file);
					}
				}
				for (String name : names) {
					if (!name.startsWith(path) || !name.endsWith(".class") || name.indexOf('/', path.length()) >= 0) {
						continue;
					}
					Class<?> type = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), true, loader);
					if (Modifier.isAbstract(type.getModifiers())) {
						continue;
					}
					try {
						Constructor<?> constructor = type.getDeclaredConstructor();
						constructor.setAccessible(true);
						constructor.newInstance();
					} catch (NoSuchMethodException e) {
						// no no-argument constructor: not a bean
					}
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
