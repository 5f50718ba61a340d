package brariza.framework.core.data;

import java.io.Serializable;

/**
 * Marker of the values that the services take and return.
 */
public interface IValueObject extends Serializable {
}
