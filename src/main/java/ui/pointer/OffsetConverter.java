/*
 * Maps packed long positions between local and global coordinate spaces.
 */
package ui.pointer;

public interface OffsetConverter {

    long toLocal(long global);

    long toGlobal(long local);
}
