package onekeyshare;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface  ShareChannelClickListener {
    public abstract  void  onShareChannelClick(String channel);
}
