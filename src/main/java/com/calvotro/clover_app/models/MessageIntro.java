/*
 * Wraps one IntroModel in a single object, set by the constructor and replaceable through the
 * chained setter.
 */
package com.calvotro.clover_app.models;

public class MessageIntro {

    IntroModel mIntroModel;

    public IntroModel getIntroModel() {
        return mIntroModel;
    }

    public MessageIntro setIntroModel(IntroModel introModel) {
        mIntroModel = introModel;
        return this;
    }

    public MessageIntro(IntroModel introModel) {
        mIntroModel = introModel;
    }

}
