package com.zenroro.app.domain;

/**
 * ClassName: RobotUser <br/>
 * Description: 环信实体.<br/>
 */
public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        // Stored lowercased in the default locale. A null username throws NullPointerException
        // here.
        super(username.toLowerCase());
    }
}
