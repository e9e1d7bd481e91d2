/*
 * Collects the answers a guest enters into property management claim fields and registers the
 * guest through PMSRepository. setLookupResponse comes first: it records the management system,
 * pushes the first group of claim fields and copies the reservation number and last name into one
 * PMSGuest that lives as long as the view model. registerGuest then checks required fields, copies
 * the entered values into that same guest and sends it. The result either publishes the registered
 * golfer or, when IDs are still missing, pushes another field group onto modules. Loading state
 * and errors reach the screen through LiveData.
 */
package com.tordeno.android.golfer.propertymanagement

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordeno.android.golfer.R
import com.tordeno.android.golfer.propertymanagement.models.PMSField.PMSFieldType
import com.tordeno.android.golfer.propertymanagement.models.PMSGuest
import com.tordeno.android.golfer.propertymanagement.models.PMSLookupResponse
import com.tordeno.android.golfer.propertymanagement.models.PMSReservationClaimFields
import com.tordeno.android.util.Common
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class PMSGuestViewModel : ViewModel() {

    /**
     * Created once and reused, so values from earlier lookups and registration attempts stay on it
     * until they are overwritten.
     */
    private val pmsGuest : PMSGuest by lazy { PMSGuest() }

    private val repository : PMSRepository by lazy { PMSRepository(PMSService.getInstance()) }

    /**
     * Ordered stack of claim field groups. updateModules pushes or pops the last group, and
     * registerGuest reads every group in order.
     */
    private val _modules  = MutableLiveData<ArrayList<PMSReservationClaimFields>>()
    val modules : LiveData<ArrayList<PMSReservationClaimFields>> = _modules

    private val _golfer = MutableLiveData<PMSGuest>()
    val golfer : LiveData<PMSGuest> = _golfer

    private val _loading = MutableLiveData<Boolean>()
    val loading : LiveData<Boolean> = _loading

    private val _errorMessage = MutableLiveData<String>()
    val errorMessage : LiveData<String> = _errorMessage

    private var lookupResponse : PMSLookupResponse? = null
    private var managementSystem : String? = null



    /**
     * If an original response was found
     */
    fun setLookupResponse(lookupResponse: PMSLookupResponse?, managementSystem : String) {
        // The system name is stored even when the response is null. A null response leaves any
        // earlier response, modules and reservation details unchanged.
        this.managementSystem = managementSystem
        if(lookupResponse != null) {
            this.lookupResponse = lookupResponse

            if(lookupResponse.reservationClaimFields != null) updateModules(lookupResponse.reservationClaimFields!!)

            if(this.lookupResponse!!.reservation != null){
                pmsGuest.reservationNumber = this.lookupResponse!!.reservation!!.reservationNumber
                pmsGuest.reservationLastName = this.lookupResponse!!.reservation!!.reservationLastname
            }
        }
    }

    /**
     * Validate the claim fields entered by the user and register the guest
     */
    fun registerGuest(context: Context) {
        // Fields are read in module order, so when two fields share a type, the value from the
        // later module wins. Fields with a null type are neither checked nor copied.
        modules.value?.forEach { module ->
            if(module.fields != null) {
                module.fields!!.forEach { field ->
                    if(field.type != null) {
                        //If the field is required and is not valid, end the process and go no further
                        if((field.required == true) && !Common.isStringValid(field.fieldValue)) {
                            _errorMessage.value = "${field.getFieldTitle(context)} is required."
                            // Returning here stops at the first missing required field, before any
                            // loading state or network call. Values already copied into the guest
                            // stay there.
                            return
                        }

                        when (field.type!!) {
                            PMSFieldType.FIRST_NAME -> pmsGuest.firstName = field.fieldValue
                            PMSFieldType.LAST_NAME -> pmsGuest.lastName = field.fieldValue
                            PMSFieldType.EMAIL -> pmsGuest.email = field.fieldValue
                            PMSFieldType.PHONE -> pmsGuest.phone = field.fieldValue
                            PMSFieldType.PASSWORD -> pmsGuest.password = field.fieldValue
                            PMSFieldType.OTHER -> pmsGuest.other = field.fieldValue
                            else -> {}
                        }
                    }
                }
            }
        }

        isLoading(true)

        viewModelScope.launch {
            // A null management system is sent as an empty string. Every emission the flow
            // delivers clears the loading flag before it is handled.
            repository.registerGuest(context, Common.getClientID(context), managementSystem ?: "", pmsGuest)
                .catch { e ->
                    isLoading(false)
                    // An exception from the flow clears the loading flag and shows its message, or
                    // the default API error text when it has none.
                    _errorMessage.value = e.message ?: context.getString(R.string.api_default_error_message)
                }
                .collect { resource ->
                    isLoading(false)

                    val golfer = resource.data
                    if (golfer != null) {
                        //Golfer or client ID is missing, more information is needed
                        if(!Common.isStringValid(golfer.golferID) || !Common.isStringValid(golfer.clientID)){

                            // If the response carries further claim fields, they are pushed as a
                            // new module for the user to complete. Otherwise the missing IDs are
                            // reported with the default error.
                            if(golfer.reservationClaimFields != null && golfer.reservationClaimFields!!.fields != null){
                                updateModules(golfer.reservationClaimFields!!)
                            } else {
                                _errorMessage.value = context.getString(R.string.api_default_error_message)
                            }
                        } else {
                            _golfer.value = golfer
                        }
                    } else {
                        // A response with no golfer shows the resource's own message, or the
                        // default error text when that message is null.
                        _errorMessage.value = resource.message?: context.getString(R.string.api_default_error_message)
                    }
                }
        }
    }

    private fun isLoading(loading : Boolean) {
        _loading.value = loading
    }

    /**
     * Builds a fresh list instead of changing the current one, so observers receive a new value.
     * For example, with modules [A], passing B gives [A, B] and passing null gives [A]. Passing
     * null when the list is empty emits nothing.
     */
    fun updateModules(reservationClaimFields: PMSReservationClaimFields?) {
        val pmsModules = modules.value
        val newModules = ArrayList<PMSReservationClaimFields>()

        if(pmsModules != null && pmsModules.size > 0) {
            newModules.addAll(pmsModules)
        }

        if(reservationClaimFields != null) {
            newModules.add(reservationClaimFields)
        } else if(newModules.size > 0){
            newModules.removeLast()
        } else {
            return
        }

        _modules.value = newModules
    }
}
