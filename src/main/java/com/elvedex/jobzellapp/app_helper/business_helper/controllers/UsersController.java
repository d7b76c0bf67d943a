package com.elvedex.jobzellapp.app_helper.business_helper.controllers;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.messenger_response.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Works on a list of message receivers. The list is used as given, not copied, so check and remove
 * change it. The "add" placeholder the send screen keeps at the end of its list is not a receiver,
 * so getUsers, getIds and getNames leave it out.
 */
public class UsersController {

    private static final String ADD_PLACEHOLDER_ID = "add";

    private List<User> users;


    public UsersController(List<User> users) {
        this.users = users;
    }

    /**
     * Ticks every user whose id is among the ids of checkedUsers and unticks the others.
     */
    public void check(List<User> checkedUsers) {

        List<String> checkedIds = new ArrayList<>();

        for (User u : checkedUsers) {
            checkedIds.add(u.getId());
        }

        for (User u : users) {
            u.setChecked(checkedIds.contains(u.getId()));
        }
    }

    /**
     * Removes every user with this id from the list.
     */
    public void remove(String userId) {

        for (int i = users.size() - 1; i >= 0; i--) {
            if (users.get(i).getId().equals(userId)) {
                users.remove(i);
            }
        }
    }

    /**
     * Builds a new list in source order without the placeholder. The User objects are shared.
     */
    public List<User> getUsers() {

        List<User> list = new ArrayList<>();

        for (User u : users) {
            if (!ADD_PLACEHOLDER_ID.equals(u.getId())) {
                list.add(u);
            }
        }

        return list;
    }

    /**
     * The receivers' ids joined by commas, e.g. "12,40", as the send call takes them.
     */
    public String getIds() {

        StringBuilder ids = new StringBuilder();

        for (User u : getUsers()) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(u.getId());
        }

        return ids.toString();
    }

    /**
     * The receivers' names joined by ", ". The full name is used, or the name when it is empty.
     */
    public String getNames() {

        StringBuilder names = new StringBuilder();

        for (User u : getUsers()) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(u.getFullName() != null && !u.getFullName().isEmpty() ? u.getFullName() : u.getName());
        }

        return names.toString();
    }
}
