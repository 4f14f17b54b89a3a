/*
 * A request body with exactly CloudBookBody's fields, under a distinct type.
 */
package com.selmelia.business.databean.cloudcourse

class CloudAllListBody : CloudBookBody()
