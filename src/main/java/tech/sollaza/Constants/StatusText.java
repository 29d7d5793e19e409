/*
 * Lists the status events the service reports through Cocoon.setStatus; Inbox, for one, reports
 * Old_messages_removed after dropping expired elements. Underscores separate the words of each
 * event name.
 */
package tech.sollaza.Constants;

public enum StatusText {
    Cocoon_started_working,
    Configuring_runtime_variables,
    Applying_configuration,
    Getting_current_location,
    Initializing_runtime,
    Cocoon_begins,
    Cocoon_continues,
    Configuring_WiFi,
    Hotspot_is_activated,
    Device_will_switch_to_hotspot_mode,
    Device_will_switch_to_client_mode,
    Device_is_hotspot_now,
    Device_is_client_now,
    Cocoon_paused,
    Loading_configuration,
    New_message_arrived,
    New_message_created,
    Message_is_being_published,
    A_new_message_is_popped,
    A_new_message_is_inserted,
    Old_messages_removed,
    Cocoon_is_shutting_down,
}
