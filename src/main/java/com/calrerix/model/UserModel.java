/*
 * Declares no fields or methods; ChatRoomModel stores one.
 */
package com.calrerix.model;

public class UserModel {
}
