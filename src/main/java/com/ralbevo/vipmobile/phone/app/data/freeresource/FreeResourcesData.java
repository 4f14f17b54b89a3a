/*
 * Plain holder for resource groups and their categories, with public fields, no accessors and no
 * parcel support.
 */
package com.ralbevo.vipmobile.phone.app.data.freeresource;

import java.util.List;

public class FreeResourcesData {

    public List<FreeResources> ResourceList;
    public List<FreeResourcesCategory> CategoryList;
}
