package com.sysaro.android.emoji;

import com.google.gson.reflect.TypeToken;
import com.sysaro.android.entity.User;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The generic type of a list of users, for reading the server's user array.
 */
final class UserListTypeToken {

    UserListTypeToken(ServerApi api) {
    }

    final Type b() {
        return TypeToken.getParameterized(ArrayList.class, User.class).getType();
    }
}
