/*
 * Holds one container entry: a name, an optional object and the class used to create that object
 * lazily, with identity resting on the name alone.
 */
package com.fenvilix.common.ioc;

public class IocItem {

	private String name;
	private Object object;
	private Class type;

	public IocItem(final String itemName, final Object itemObject,
			final Class itemType) {
		super();
		this.name = itemName;
		this.object = itemObject;
		this.type = itemType;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		// Type and object are ignored here, so a probe that carries only a name matches the stored
		// entry.
		IocItem other = (IocItem) obj;
		if (getName() == null) {
			if (other.getName() != null) {
				return false;
			}
		} else if (!getName().equals(other.getName())) {
			return false;
		}
		return true;
	}

	public boolean exists() {
		return object != null;
	}

	public String getName() {
		return name;
	}

	public Object getObject() {
		// The object is created once through the no-argument constructor and then cached, and
		// reflection failures become IocException.
		if (object == null && type != null) {
			try {
				object = type.newInstance();
			} catch (IllegalAccessException e) {
				throw new IocException("CreationError", e);
			} catch (InstantiationException e) {
				throw new IocException("CreationError", e);
			}
		}
		return object;
	}

	@Override
	public int hashCode() {
		final int prime = 21;
		int result = 1;
		// Hashes the name only, matching equals.
		result = prime * result + ((getName() == null) ? 0 : getName().hashCode());
		return result;
	}
	
	public void resetObject() {
		object = null;
	}
}
