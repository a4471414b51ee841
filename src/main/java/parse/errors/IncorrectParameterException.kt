/*
 * A runtime exception whose message embeds the offending raw object.
 */
package parse.errors

class IncorrectParameterException(
  rawObject: Any
) : RuntimeException(
  "Incorrect parameter found at: $rawObject"
)
