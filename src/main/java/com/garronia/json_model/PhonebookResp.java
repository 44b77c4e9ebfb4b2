package com.garronia.json_model;

/**
 * Reply to the phone book upload; only the BaseError fields.
 */
public class PhonebookResp extends BaseError {
}
