// Stand-in for the Umeng socialize SDK's SocializeEntity (a parameter type only).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
