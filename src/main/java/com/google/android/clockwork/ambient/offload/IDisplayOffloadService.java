/*
 * Defines the binder contract through which a client pushes display resources and a status bar
 * icon to a remote sink and asks whether that sink is ready. Proxy turns each call into a Parcel:
 * first the interface token, then the arguments in a fixed order. Stub.onTransact reads them back
 * in that same order and dispatches them to the implementing subclass. Every call except
 * readyToDisplay is one-way, and a process-wide default implementation, set once through
 * setDefaultImpl, takes over when a transaction reports failure.
 */
package com.google.android.clockwork.ambient.offload;

import android.graphics.RectF;
import android.graphics.drawable.Icon;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The binder interface for the display offload service. */
public interface IDisplayOffloadService extends IInterface {
  /** Reserved resource ids for AOD resources. */
  public static final int RESOURCE_ID_STATUS_BAR_BITMAP = 0x010001;
  public static final int RESOURCE_ID_STATUS_BAR_GROUP =  0x010002;
  public static final int RESOURCE_ID_EMPTY_LAYOUT = 0x010003;

  /** Values for the type of AOD resource. */
  public static final int RESOURCE_TYPE_WATCHFACE = 0x0000;
  /**
   * These values reach beginResource and endResource as plain ints, and neither Proxy nor Stub
   * checks them against this pair, so range checks belong to the implementation.
   */
  public static final int RESOURCE_TYPE_ACTIVITY = 0x0001;

  /** The name of the Display Offload service. */
  public static final String NAME = "DisplayOffloadService";

  /**
   * Establishes a communication channel with the sink.
   *
   * @param callbacks interface for sending callbacks to the Sink.
   */
  void attachCallbacks(IDisplayOffloadCallbacks callbacks) throws RemoteException;

  /** Terminates the communication channel with the sink. */
  void detachCallbacks() throws RemoteException;

  /**
   * Begins the transfer of AOD resources of the given type to the sink.
   *
   * @param resourceType the type of resource being transferred.
   * @param ambientMode whether the resource is for ambient mode.
   */
  void beginResource(int resourceType, boolean ambientMode) throws RemoteException;

  /** Ends the transfer of AOD resources of the given type to the sink. */
  void endResource(int resourceType) throws RemoteException;

  /** Removes an AOD resource from the sink. */
  void clearResource(int resourceId) throws RemoteException;

  /**
   * Send a complete description of a resource to the sink.
   *
   * <p>The information is encapsulated as a bundle.
   */
  void sendResource(int resourceId, Bundle info) throws RemoteException;

  /** Returns whether the sink is ready to receive AOD data. */
  boolean readyToDisplay() throws RemoteException;

  /** Sends a status bar icon reference to the sink. */
  void sendStatusBar(Icon icon, RectF drawRect) throws RemoteException;

  /**
   * These keys have no modifiers, but interface fields are implicitly public static final, so they
   * are constants like the ones above.
   */
  String FIELD_OFFLOAD_METRIC = "offload_metric";
  String FIELD_OFFLOAD_CONSTANT = "offload_constant";
  String FIELD_OFFLOAD_STRING = "offload_string";
  String FIELD_OFFLOAD_EXPRESSION = "offload_expr";
  String FIELD_PNG_RESOURCE = "png_resource";
  String FIELD_TTF_FONT_RESOURCE = "font_resource";
  String FIELD_BITMAP_RESOURCE = "bitmap_resource";
  String FIELD_STRING_RESOURCE= "string_resource";
  String FIELD_SVG_RESOURCE = "svg_resource";
  String FIELD_RECT_SHAPE_RESOURCE = "rect_shape_resource";
  String FIELD_ROUND_RECT_SHAPE_RESOURCE = "round_rect_shape_resource";
  String FIELD_ARC_SHAPE_RESOURCE = "arc_shape_resource";
  String FIELD_ROTATION_GROUP = "rotation_group";
  String FIELD_MAPPING_LINEAR = "mapping_linear";
  String FIELD_MAPPING_MODULO = "mapping_modulo";
  String FIELD_TRANSLATION_GROUP = "translation_group";
  String FIELD_CUSTOM_RESOURCE = "custom_resource";
  String FIELD_SPRITE_SHEET_PNG_RESOURCE = "sprite_sheet_resource";

  /** Default implementation for IDisplayOffloadService. */
  public static class Default implements IDisplayOffloadService {
    @Override
    public void attachCallbacks(IDisplayOffloadCallbacks callbacks) {}

    @Override
    public void detachCallbacks() {}

    @Override
    public void beginResource(int resourceType, boolean ambientMode) {}

    @Override
    public void endResource(int resourceType) {}

    @Override
    public void clearResource(int resourceId) {}

    @Override
    public void sendResource(int resourceId, Bundle info) {}

    @Override
    public boolean readyToDisplay() {
      // A caller falling back to this class sees the sink as never ready, so it will not start a
      // transfer.
      return false;
    }

    @Override
    public void sendStatusBar(Icon icon, RectF drawRect) {}

    @Override
    public IBinder asBinder() {
      // No binder backs this object, so it cannot be sent across a process boundary; it only
      // serves local callers such as the default-implementation slot.
      return null;
    }
  }

  /**
   * Abstract base class for IDisplayOffloadService implementations.
   */
  public abstract static class Stub extends Binder implements IDisplayOffloadService {
    /**
     * Proxy writes this string as the interface token and Stub checks it on every call, so both
     * processes must be built with the identical value.
     */
    public static final String DESCRIPTOR = "com.google.android.clockwork.ambient.offload.IDisplayOffloadService";

    /**
     * These codes are the wire contract, so changing one breaks peers built against the old
     * numbering. Their order differs from the method declaration order (sendResource is +3,
     * endResource +4), and onTransact's range check relies on attachCallbacks being lowest and
     * readyToDisplay highest.
     */
    public static final int TRANSACTION_attachCallbacks = Binder.FIRST_CALL_TRANSACTION + 0;
    public static final int TRANSACTION_detachCallbacks = Binder.FIRST_CALL_TRANSACTION + 1;
    public static final int TRANSACTION_beginResource = Binder.FIRST_CALL_TRANSACTION + 2;
    public static final int TRANSACTION_sendResource = Binder.FIRST_CALL_TRANSACTION + 3;
    public static final int TRANSACTION_endResource = Binder.FIRST_CALL_TRANSACTION + 4;
    public static final int TRANSACTION_clearResource = Binder.FIRST_CALL_TRANSACTION + 5;
    public static final int TRANSACTION_sendStatusBar = Binder.FIRST_CALL_TRANSACTION + 6;
    public static final int TRANSACTION_readyToDisplay = Binder.FIRST_CALL_TRANSACTION + 7;

    public Stub() {
      // Registering under DESCRIPTOR lets queryLocalInterface hand back this object when a caller
      // in the same process calls asInterface.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder yields null. A binder living in this process yields the local object, so no
     * parceling happens. Anything else is wrapped in a new Proxy on every call.
     */
    public static IDisplayOffloadService asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (iin != null && iin instanceof IDisplayOffloadService) {
        return (IDisplayOffloadService) iin;
      }
      return new Stub.Proxy(obj);
    }

    /**
     * Stays null until setDefaultImpl succeeds, which is why each Proxy method checks for null
     * before delegating.
     */
    public static IDisplayOffloadService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      String descriptor = DESCRIPTOR;
      // Only this interface's own codes carry an interface token, so system codes such as
      // INTERFACE_TRANSACTION must skip the check. A mismatched token makes enforceInterface
      // reject the call before any argument is read.
      if (code >= TRANSACTION_attachCallbacks && code <= TRANSACTION_readyToDisplay) {
        data.enforceInterface(descriptor);
      }
      switch (code) {
        case INTERFACE_TRANSACTION:
          {
            reply.writeString(descriptor);
            return true;
          }
      }
      switch (code) {
        case TRANSACTION_attachCallbacks:
          {
            IDisplayOffloadCallbacks _arg0;
            // A null strong binder passes through asInterface as null, so attachCallbacks may
            // receive null.
            _arg0 = IDisplayOffloadCallbacks.Stub.asInterface(data.readStrongBinder());
            this.attachCallbacks(_arg0);
            return true;
          }
        case TRANSACTION_detachCallbacks:
          {
            this.detachCallbacks();
            return true;
          }
        case TRANSACTION_beginResource:
          {
            int _arg0;
            _arg0 = data.readInt();
            boolean _arg1;
            // The boolean travels as an int, and any nonzero value counts as true: 1 gives true, 0
            // gives false.
            _arg1 = 0 != data.readInt();
            this.beginResource(_arg0, _arg1);
            return true;
          }
        case TRANSACTION_sendResource:
          {
            int _arg0;
            _arg0 = data.readInt();
            Bundle _arg1;
            // The leading int says whether a Bundle follows, with 0 meaning null. This must mirror
            // the way Proxy.sendResource writes it, or every later read would shift.
            if ((0 != data.readInt())) {
              _arg1 = Bundle.CREATOR.createFromParcel(data);
            } else {
              _arg1 = null;
            }
            this.sendResource(_arg0, _arg1);
            return true;
          }
        case TRANSACTION_endResource:
          {
            int _arg0;
            _arg0 = data.readInt();
            this.endResource(_arg0);
            return true;
          }
        case TRANSACTION_clearResource:
          {
            int _arg0;
            _arg0 = data.readInt();
            this.clearResource(_arg0);
            return true;
          }
        case TRANSACTION_sendStatusBar:
          {
            Icon _arg0;
            // Each nullable argument has its own presence int just before its body, Icon first and
            // then RectF, which is exactly the order Proxy.sendStatusBar writes.
            if ((0 != data.readInt())) {
              _arg0 = Icon.CREATOR.createFromParcel(data);
            } else {
              _arg0 = null;
            }
            RectF _arg1;
            if ((0 != data.readInt())) {
              _arg1 = RectF.CREATOR.createFromParcel(data);
            } else {
              _arg1 = null;
            }
            this.sendStatusBar(_arg0, _arg1);
            return true;
          }
        case TRANSACTION_readyToDisplay:
          {
            // Only this case fills the reply: a no-exception marker first, then 1 or 0. Proxy
            // reads them in that order. The other cases write nothing because their callers send
            // no reply parcel.
            boolean _result = this.readyToDisplay();
            reply.writeNoException();
            reply.writeInt(_result
                ? 1
                : 0);
            return true;
          }
        default:
          {
          }
      }
      // Unknown codes go to Binder's own handling, which in turn covers the system transactions
      // that the range check skipped.
      return super.onTransact(code, data, reply, flags);
    }

    public static class Proxy implements IDisplayOffloadService {
      /**
       * The binder of the remote service, which every method transacts on and asBinder returns.
       */
      public IBinder mRemote;

      public Proxy(IBinder remote) {
        mRemote = remote;
      }

      @Override
      public IBinder asBinder() {
        return mRemote;
      }

      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      @Override
      public void attachCallbacks(IDisplayOffloadCallbacks callbacks) throws RemoteException {
        // The parcel comes from a pool, and the finally block hands it back even when transact
        // throws.
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((null != callbacks ? callbacks.asBinder() : null));
          // With FLAG_ONEWAY and a null reply, transact returns without waiting for the service to
          // run, so the service's own exceptions never reach this caller. A false status with a
          // default set reroutes the call to it; with no default set, the call simply returns.
          boolean _status = mRemote.transact(Stub.TRANSACTION_attachCallbacks, _data, null, IBinder.FLAG_ONEWAY);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().attachCallbacks(callbacks);
            return;
          }
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void detachCallbacks() throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_detachCallbacks, _data, null, IBinder.FLAG_ONEWAY);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().detachCallbacks();
            return;
          }
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void beginResource(int resourceType, boolean ambientMode) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(resourceType);
          // Encoded as 1 or 0 to match the nonzero test in onTransact.
          _data.writeInt(((ambientMode) ? (1) : (0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_beginResource, _data, null, IBinder.FLAG_ONEWAY);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().beginResource(resourceType, ambientMode);
            return;
          }
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void endResource(int resourceType) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(resourceType);
          boolean _status = mRemote.transact(Stub.TRANSACTION_endResource, _data, null, IBinder.FLAG_ONEWAY);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().endResource(resourceType);
            return;
          }
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void clearResource(int resourceId) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(resourceId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_clearResource, _data, null, IBinder.FLAG_ONEWAY);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().clearResource(resourceId);
            return;
          }
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void sendResource(int resourceId, Bundle info) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(resourceId);
          // The flag is written before the body so onTransact knows whether to unparcel a Bundle;
          // null writes only the 0.
          if ((null != info)) {
            _data.writeInt(1);
            info.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendResource, _data, null, IBinder.FLAG_ONEWAY);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().sendResource(resourceId, info);
            return;
          }
        } finally {
          _data.recycle();
        }
      }

      @Override
      public boolean readyToDisplay() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags of 0 make this call synchronous: the thread blocks until the service writes the
          // reply.
          boolean _status = mRemote.transact(Stub.TRANSACTION_readyToDisplay, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            // When the transaction fails, the default's answer is returned directly, and the reply
            // parcel is never read.
            return getDefaultImpl().readyToDisplay();
          }
          // Rethrows any exception the service recorded in the reply; only after that is the
          // result int read, matching the writing order in onTransact.
          _reply.readException();
          _result = 0 != _reply.readInt();
        } finally {
          // Both parcels go back to the pool on every exit path, including the early fallback
          // return.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void sendStatusBar(Icon icon, RectF drawRect) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((null != icon)) {
            _data.writeInt(1);
            icon.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          if ((null != drawRect)) {
            _data.writeInt(1);
            drawRect.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendStatusBar, _data, null, IBinder.FLAG_ONEWAY);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().sendStatusBar(icon, drawRect);
            return;
          }
        } finally {
          _data.recycle();
        }
      }

      /**
       * A single static slot shared by every Proxy in the process and read through getDefaultImpl.
       */
      public static IDisplayOffloadService sDefaultImpl;
    }

    /**
     * The first non-null impl wins, and any later call throws whatever its argument. A null
     * argument returns false and leaves the slot empty, so a later non-null call still succeeds:
     * for example, null then A returns false then true, and a third call with B throws.
     */
    public static boolean setDefaultImpl(IDisplayOffloadService impl) {
      // Only one default implementation may be set per process.
      if (Stub.Proxy.sDefaultImpl != null) {
        throw new IllegalStateException("setDefaultImpl() called twice");
      }
      if (impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
  }
}
