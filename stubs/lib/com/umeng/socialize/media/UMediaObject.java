// Stand-in for the share SDK's media type: anything that can be handed to UMSocialService as share content.
package com.umeng.socialize.media;

public interface UMediaObject {
}
