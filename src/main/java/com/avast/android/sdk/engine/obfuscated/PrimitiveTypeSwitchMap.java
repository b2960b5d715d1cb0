/*
 * Maps each listed Primitives.PrimitiveType ordinal to a case number from 1 to 6; constants not
 * listed keep 0.
 */
package com.avast.android.sdk.engine.obfuscated;

/* package-local */ class PrimitiveTypeSwitchMap {

    /* package-local */ static final int[] m = new int[Primitives.PrimitiveType.values().length];

    static {
        // Each slot has its own try, so a constant absent at runtime raises NoSuchFieldError for
        // that slot only and the others are still filled; indexing by ordinal keeps the table
        // correct if the enum is reordered.
        try{m[Primitives.PrimitiveType.INT.ordinal()] = 1;}catch(NoSuchFieldError e){}
        try{m[Primitives.PrimitiveType.DOUBLE.ordinal()] = 2;}catch(NoSuchFieldError e){}
        try{m[Primitives.PrimitiveType.SHORT.ordinal()] = 3;}catch(NoSuchFieldError e){}
        try{m[Primitives.PrimitiveType.LONG.ordinal()] = 4;}catch(NoSuchFieldError e){}
        try{m[Primitives.PrimitiveType.FLOAT.ordinal()] = 5;}catch(NoSuchFieldError e){}
        try{m[Primitives.PrimitiveType.CHAR.ordinal()] = 6;}catch(NoSuchFieldError e){}
    }

}
