package app.resources;

/**
 * Holds only a compile-time constant, which referencing classes copy when they are built.
 */
public final class ResourceIds
{
   /** Android resource identifier. */
   public static final int resourceId = 2131230882;
}
