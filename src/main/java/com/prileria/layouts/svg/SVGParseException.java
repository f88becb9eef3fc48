/*
 * Checked exception that carries a message, an underlying cause, or both, passed unchanged to
 * Exception.
 */
package com.prileria.layouts.svg;

public class SVGParseException extends Exception
{
   public SVGParseException(String message)
   {
      super(message);
   }

   public SVGParseException(String message, Throwable cause)
   {
      super(message, cause);
   }

   public SVGParseException(Throwable cause)
   {
      super(cause);
   }
}
