package com.garronia.services;

/**
 * One phone book entry as ReadContacts reads it.
 */
public class Contact {

    public int id;
    public String name;
    public String phone;
    public String email;
}
