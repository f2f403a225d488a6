package com.drarivik.rescueapp.bean;

/**
 * Result type of API.login; nothing reads more than the envelope.
 */
public class LoginBean extends BaseModel {
}
