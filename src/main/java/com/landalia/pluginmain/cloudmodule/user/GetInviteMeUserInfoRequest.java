/*
 * Request type with no fields or methods; it carries no data.
 */
package com.landalia.pluginmain.cloudmodule.user;

public class GetInviteMeUserInfoRequest {
}
