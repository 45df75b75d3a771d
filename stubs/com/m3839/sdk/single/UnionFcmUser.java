// Stand-in for the anti-addiction login SDK's signed-in user (a sign-in service).
package com.m3839.sdk.single;

public class UnionFcmUser {
}
