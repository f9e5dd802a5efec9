/*
 * Creates view models by reflection: AndroidViewModel subclasses go through their public
 * no-argument constructor, and every other class is passed on to NewInstanceFactory. One shared
 * instance is handed out by getInstance, which ViewModelFactory.androidViewModel uses.
 */
package com.weltetra.wslib.net.model

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AndroidViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (AndroidViewModel::class.java.isAssignableFrom(modelClass)) {
            try {
                @Suppress("NULL_FOR_NONNULL_TYPE")
                modelClass.getConstructor().newInstance()
            } catch (e: Exception) {
                // Any reflection failure, such as a missing public no-argument constructor, is
                // rethrown with the class named.
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
        } else super.create(modelClass)
    }

    companion object {
        private var instance: AndroidViewModelFactory? = null
        fun getInstance(): AndroidViewModelFactory {
            if (instance == null) {
                instance = AndroidViewModelFactory()
            }
            return instance!!
        }
    }
}
