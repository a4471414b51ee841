/*
 * Keeps a single process-wide container that maps names to entries, each holding either a ready
 * object or a class to create on demand. The Class-taking overloads pass the fully qualified class
 * name to the name-taking ones, so both reach the same entries. Lookups build a probe IocItem that
 * carries only a name, which works because IocItem equality compares names alone. The name-taking
 * methods are synchronized on the container.
 */
package com.fenvilix.common.ioc;

import java.util.Vector;

public class Ioc {

	private static Ioc instance = null;

	/**
	 * Synchronized so concurrent first calls cannot each see null and build separate containers.
	 */
	public static synchronized Ioc getInstance() {
		if (instance == null) {
			instance = new Ioc();
		}
		return instance;
	}

	/**
	 * Raw list of IocItem entries; add rejects a duplicate name and set replaces it, so each name
	 * appears at most once.
	 */
	private Vector items = new Vector();

	private Ioc() {
	}

	public void add(final Class type, final Object object) {
		add(type.getName(), object);
	}

	public void add(final Object item) {
		if (item == null) {
			return;
		}
		add(item instanceof Class ? (Class) item : item.getClass(), item);
	}

	public synchronized void add(final String name, final Object object) {
		Object usableObject = null;
		Class kind = null;
		// A Class argument stores no object, so the first get creates it; an instance is stored as
		// is, and its runtime class is kept for later recreation.
		if (object instanceof Class) {
			kind = (Class) object;
		} else {
			kind = object.getClass();
			usableObject = object;
		}
		// Interfaces are refused because the kind is later instantiated reflectively.
		if (kind.isInterface()) {
			throw new IocException("Cannot be an interface");
		}
		IocItem newItem = new IocItem(name, usableObject, kind);
		if (items.indexOf(newItem) != -1) {
			throw new IocException("Already exists in container");
		}
		items.addElement(newItem);
	}

	public void clear() {
		items.clear();
	}

	public boolean exists(final Class type) {
		return exists(type.getName());
	}

	public synchronized boolean exists(final String name) {
		IocItem lookup = new IocItem(name, null, null);

		int id = items.indexOf(lookup);
		if (id != -1) {
			IocItem item = (IocItem) items.elementAt(id);
			// True only when an object is held: a class that was registered but never fetched, or
			// one just reset, reports false.
			return item.exists();
		}
		return false;
	}

	public Object get(final Class type) {
		return get(type.getName());
	}

	public synchronized Object get(final String name) {
		IocItem lookup = new IocItem(name, null, null);

		int id = items.indexOf(lookup);
		if (id == -1) {
			throw new IocException("NotFound");
		}
		IocItem item = (IocItem) items.elementAt(id);
		return item.getObject();
	}

	public void remove(final Class type) {
		remove(type.getName());
	}

	public synchronized void remove(final String name) {
		IocItem lookup = new IocItem(name, null, null);
		int id = items.indexOf(lookup);
		if (id != -1) {
			items.remove(id);
		}
	}

	public void reset(final Class type) {
		reset(type.getName());
	}

	public synchronized void reset(final String name) {
		IocItem lookup = new IocItem(name, null, null);

		int id = items.indexOf(lookup);
		if (id != -1) {
			IocItem item = (IocItem) items.get(id);
			// Drops the cached object so the next get builds a fresh one from the stored class,
			// even for an entry registered with an instance.
			item.resetObject();
		}
	}

	public void set(final Class type, final Object object) {
		set(type.getName(), object);
	}

	public void set(final Object item) {
		if (item == null) {
			return;
		}
		set(item instanceof Class ? (Class) item : item.getClass(), item);
	}

	public synchronized void set(final String name, final Object object) {
		Object usableObject = null;
		Class kind = null;
		if (object instanceof Class) {
			kind = (Class) object;
		} else {
			kind = object.getClass();
			usableObject = object;
		}
		if (kind.isInterface()) {
			throw new IocException("Cannot be an interface");
		}
		IocItem newItem = new IocItem(name, usableObject, kind);
		int id = items.indexOf(newItem);
		if (id == -1) {
			items.addElement(newItem);
		} else {
			// Replacement keeps the entry's position and discards any object cached by the old
			// entry.
			items.set(id, newItem);
		}
		}
	}
