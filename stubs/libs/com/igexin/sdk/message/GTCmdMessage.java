// Stand-in for the Getui push SDK's command-result message (a parameter type only).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
