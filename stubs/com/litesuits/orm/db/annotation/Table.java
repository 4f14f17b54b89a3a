// Stand-in for the LiteOrm annotations (not served by any registry): only the members this app uses.
package com.litesuits.orm.db.annotation;

/**
 * Without a retention policy this annotation is not kept at run time, unlike LiteOrm's, which is
 * read by reflection.
 */
public @interface Table {
    String value();
}
