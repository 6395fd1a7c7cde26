package com.sysaro.android.emoji;

import com.google.gson.reflect.TypeToken;
import com.sysaro.android.entity.User;

import java.util.ArrayList;

/**
 * The generic type of a list of users, for reading the server's user array.
 */
final class UserListTypeToken extends TypeToken<ArrayList<User>> {

    UserListTypeToken(ServerApi api) {
    }
}
