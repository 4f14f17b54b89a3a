// Stand-in for ShareSDK (not served by any registry): only the members this app calls.
package cn.sharesdk.framework;

public abstract class Platform {
    public abstract String getName();
}
