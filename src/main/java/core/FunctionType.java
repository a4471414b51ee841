package core;

/**
 * Common base type of all function interfaces, typed by their result.
 */
public interface FunctionType<R> {
}
