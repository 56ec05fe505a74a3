// Stand-in for the share SDK's result details, handed to SnsPostListener with a share's result; nothing in it is read.
package com.umeng.socialize.bean;

public class m {
}
